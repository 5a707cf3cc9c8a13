// Stand-in for the com.qti.slayer service plugin.
package com.qti.slayer.service;

import java.util.List;
import java.util.Vector;

import com.liferay.portal.kernel.exception.SystemException;
import com.qti.slayer.model.TestResult;

/** The test results, kept in memory. */
public class TestResultLocalServiceUtil {
	private static Vector<TestResult> results = new Vector<TestResult>();

	/** The stored result of a user in a Uol, or a new unsaved one. */
	public static TestResult getTestResult(String uolId, String user) {
		TestResult result = new TestResult(uolId, user);
		int i = results.indexOf(result);
		return i < 0 ? result : results.get(i);
	}

	/** The stored results from start to end (exclusive). */
	public static List<TestResult> getTestResults(int start, int end) throws SystemException {
		return new Vector<TestResult>(results.subList(start, end));
	}

	public static int getTestResultsCount() throws SystemException {
		return results.size();
	}

	public static TestResult addTestResult(TestResult testResult) throws SystemException {
		results.add(testResult);
		return testResult;
	}

	/** Replaces the stored result equal to this one. */
	public static TestResult updateTestResult(TestResult testResult) throws SystemException {
		results.set(results.indexOf(testResult), testResult);
		return testResult;
	}
}
