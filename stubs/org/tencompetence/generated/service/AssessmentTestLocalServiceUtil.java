// Stand-in for the org.tencompetence.generated service plugin.
package org.tencompetence.generated.service;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import com.liferay.portal.service.PortalData;
import org.tencompetence.generated.model.AssessmentTest;

/** The assessment tests (test.ID.identifier, test.ID.title). */
public class AssessmentTestLocalServiceUtil {
	/** The tests whose assessmentTest identifier is this one. */
	public static List<AssessmentTest> getAssessmentTestsByIdentifier(String identifier) {
		Vector<AssessmentTest> tests = new Vector<AssessmentTest>();
		Iterator<String> it = PortalData.ids("test").iterator();
		while (it.hasNext()) {
			String id = it.next();
			if (identifier.equals(PortalData.get("test." + id + ".identifier"))) {
				tests.add(new AssessmentTest(Long.parseLong(id), PortalData.get("test." + id + ".title")));
			}
		}
		return tests;
	}
}
