package com.liferay.portal.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.model.User;

public class UserLocalServiceUtil {
	public static User getUserById(long userId) throws PortalException, SystemException { return null; }
}
