// Stand-in for the Liferay portal.
package com.liferay.portal.model;

/** A portal group, here only a company's group. */
public class Group {
	private long groupId;

	public Group(long groupId) {
		this.groupId = groupId;
	}

	public long getGroupId() {
		return groupId;
	}
}
