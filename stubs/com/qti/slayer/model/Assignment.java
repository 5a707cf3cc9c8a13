package com.qti.slayer.model;

public class Assignment {
	public long getUserId() { return 0; }
	public String getTitle() { return null; }
}
