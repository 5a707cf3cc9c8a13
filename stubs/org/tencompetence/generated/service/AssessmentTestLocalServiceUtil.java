package org.tencompetence.generated.service;

import java.util.List;

import org.tencompetence.generated.model.AssessmentTest;

public class AssessmentTestLocalServiceUtil {
	public static List<AssessmentTest> getAssessmentTestsByIdentifier(String identifier) { return null; }
}
