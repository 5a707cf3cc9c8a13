// Stand-in for the Liferay portal.
package com.liferay.portal.model;

/** A portal role, known by its name. */
public class Role {
	private String name;

	public Role(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
