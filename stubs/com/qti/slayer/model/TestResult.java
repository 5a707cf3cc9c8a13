package com.qti.slayer.model;

public class TestResult {
	public void setTitle(String title) { }
	public void setResult(int result) { }
	public void setUsername(String username) { }
}
