// Stand-in for the Liferay portal.
package com.liferay.portal.model;

/** A portal user, known by its screen name. */
public class User {
	private String screenName;

	public User(String screenName) {
		this.screenName = screenName;
	}

	public String getScreenName() {
		return screenName;
	}
}
