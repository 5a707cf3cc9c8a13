package org.tencompetence.generated.model;

public class AssessmentTest {
	public long getAssessmentTestId() { return 0; }
	public String getTitle() { return null; }
}
