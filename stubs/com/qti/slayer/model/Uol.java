// Stand-in for the com.qti.slayer service plugin.
package com.qti.slayer.model;

/** A unit of learning: an assessment test offered under a title, active or not. */
public class Uol {
	private long id;
	private String title;
	private long assessmentTestId;
	private boolean active;

	public Uol(long id, String title, long assessmentTestId, boolean active) {
		this.id = id;
		this.title = title;
		this.assessmentTestId = assessmentTestId;
		this.active = active;
	}

	public long getI_Id() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public long getAssessmentTestId() {
		return assessmentTestId;
	}

	public boolean getActive() {
		return active;
	}
}
