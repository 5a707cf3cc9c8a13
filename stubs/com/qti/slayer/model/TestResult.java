// Stand-in for the com.qti.slayer service plugin.
package com.qti.slayer.model;

/** The result of a user in the test of a Uol; identified by the Uol id and the user key alone. */
public class TestResult {
	private String uolId;
	private String user;
	private String title;
	private int result;
	private String username;

	public TestResult(String uolId, String user) {
		this.uolId = uolId;
		this.user = user;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public boolean equals(Object o) {
		return o instanceof TestResult && ((TestResult) o).uolId.equals(uolId) && ((TestResult) o).user.equals(user);
	}

	public int hashCode() {
		return uolId.hashCode() * 31 + user.hashCode();
	}

	public String toString() {
		return "TestResult uol " + uolId + ", user " + user + " (" + username + "), " + title + ": " + result;
	}
}
