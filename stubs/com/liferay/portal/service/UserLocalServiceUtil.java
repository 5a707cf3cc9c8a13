// Stand-in for the Liferay portal.
package com.liferay.portal.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.model.User;

/** The users of the portal (user.ID.screenName). */
public class UserLocalServiceUtil {
	/** A user by id; PortalException for an unknown user. */
	public static User getUserById(long userId) throws PortalException, SystemException {
		String screenName = PortalData.get("user." + userId + ".screenName");
		if (screenName == null) {
			throw new PortalException("No user " + userId);
		}
		return new User(screenName);
	}
}
