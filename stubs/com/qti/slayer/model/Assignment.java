// Stand-in for the com.qti.slayer service plugin.
package com.qti.slayer.model;

/** A test, by its title, given to a user. */
public class Assignment {
	private long userId;
	private String title;

	public Assignment(long userId, String title) {
		this.userId = userId;
		this.title = title;
	}

	public long getUserId() {
		return userId;
	}

	public String getTitle() {
		return title;
	}
}
