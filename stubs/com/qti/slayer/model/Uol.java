package com.qti.slayer.model;

public class Uol {
	public long getI_Id() { return 0; }
	public String getTitle() { return null; }
	public long getAssessmentTestId() { return 0; }
	public boolean getActive() { return false; }
}
