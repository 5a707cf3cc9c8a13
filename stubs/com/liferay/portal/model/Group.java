package com.liferay.portal.model;

public class Group {
	public long getGroupId() { return 0; }
}
