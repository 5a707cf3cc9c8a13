package com.liferay.portal.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

public class CompanyLocalServiceUtil {
	public static long getCompanyIdByUserId(long userId) throws PortalException, SystemException { return 0; }
}
