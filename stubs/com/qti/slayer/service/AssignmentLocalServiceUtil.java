package com.qti.slayer.service;

import java.util.List;

import com.liferay.portal.kernel.exception.SystemException;
import com.qti.slayer.model.Assignment;

public class AssignmentLocalServiceUtil {
	public static List<Assignment> getAssignments(int start, int end) throws SystemException { return null; }
	public static int getAssignmentsCount() throws SystemException { return 0; }
}
