package com.liferay.portal.model;

public class User {
	public String getScreenName() { return null; }
}
