package com.liferay.portal.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.model.Group;

public class GroupLocalServiceUtil {
	public static Group getCompanyGroup(long companyId) throws PortalException, SystemException { return null; }
}
