package com.qti.slayer.service;

import java.util.List;

import com.liferay.portal.kernel.exception.SystemException;
import com.qti.slayer.model.TestResult;

public class TestResultLocalServiceUtil {
	public static TestResult getTestResult(String uolId, String user) { return null; }
	public static List<TestResult> getTestResults(int start, int end) throws SystemException { return null; }
	public static int getTestResultsCount() throws SystemException { return 0; }
	public static TestResult addTestResult(TestResult testResult) throws SystemException { return testResult; }
	public static TestResult updateTestResult(TestResult testResult) throws SystemException { return testResult; }
}
