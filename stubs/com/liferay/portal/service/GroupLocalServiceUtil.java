// Stand-in for the Liferay portal.
package com.liferay.portal.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.model.Group;

/** The groups of the portal (company.ID.group). */
public class GroupLocalServiceUtil {
	/** The group of a company; PortalException for an unknown company. */
	public static Group getCompanyGroup(long companyId) throws PortalException, SystemException {
		String groupId = PortalData.get("company." + companyId + ".group");
		if (groupId == null) {
			throw new PortalException("No company " + companyId);
		}
		return new Group(Long.parseLong(groupId));
	}
}
