package com.liferay.portal.service;

import java.util.List;

import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.model.Role;

public class RoleLocalServiceUtil {
	public static List<Role> getUserRelatedRoles(long userId, long groupId) throws SystemException { return null; }
}
