// Stand-in for the Liferay portal.
package com.liferay.portal.service;

import java.util.List;
import java.util.Vector;

import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.model.Role;

/** The roles of the portal (user.ID.roles, comma separated names). */
public class RoleLocalServiceUtil {
	/** The roles of a user in its company's group, the only group kept; none for an unknown user. */
	public static List<Role> getUserRelatedRoles(long userId, long groupId) throws SystemException {
		Vector<Role> roles = new Vector<Role>();
		String names = PortalData.get("user." + userId + ".roles");
		if (names != null) {
			String[] n = names.split(",");
			for (int i = 0; i < n.length; i++) {
				roles.add(new Role(n[i]));
			}
		}
		return roles;
	}
}
