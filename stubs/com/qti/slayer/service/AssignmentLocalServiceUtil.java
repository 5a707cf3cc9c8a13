// Stand-in for the com.qti.slayer service plugin.
package com.qti.slayer.service;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.PortalData;
import com.qti.slayer.model.Assignment;

/** The assignments (assignment.ID.user, assignment.ID.title). */
public class AssignmentLocalServiceUtil {
	/** The assignments from start to end (exclusive), in key order. */
	public static List<Assignment> getAssignments(int start, int end) throws SystemException {
		Vector<Assignment> assignments = new Vector<Assignment>();
		Iterator<String> it = PortalData.ids("assignment").iterator();
		while (it.hasNext()) {
			String id = it.next();
			assignments.add(new Assignment(Long.parseLong(PortalData.get("assignment." + id + ".user")),
					PortalData.get("assignment." + id + ".title")));
		}
		return assignments.subList(start, end);
	}

	public static int getAssignmentsCount() throws SystemException {
		return PortalData.ids("assignment").size();
	}
}
