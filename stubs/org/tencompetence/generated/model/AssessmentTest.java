// Stand-in for the org.tencompetence.generated service plugin.
package org.tencompetence.generated.model;

/** An assessment test known to the portal. */
public class AssessmentTest {
	private long id;
	private String title;

	public AssessmentTest(long id, String title) {
		this.id = id;
		this.title = title;
	}

	public long getAssessmentTestId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
