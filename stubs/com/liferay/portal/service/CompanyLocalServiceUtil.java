// Stand-in for the Liferay portal.
package com.liferay.portal.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

/** The companies of the portal (user.ID.company). */
public class CompanyLocalServiceUtil {
	/** The company of a user; PortalException for an unknown user. */
	public static long getCompanyIdByUserId(long userId) throws PortalException, SystemException {
		String companyId = PortalData.get("user." + userId + ".company");
		if (companyId == null) {
			throw new PortalException("No user " + userId);
		}
		return Long.parseLong(companyId);
	}
}
