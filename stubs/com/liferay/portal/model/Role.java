package com.liferay.portal.model;

public class Role {
	public String getName() { return null; }
}
