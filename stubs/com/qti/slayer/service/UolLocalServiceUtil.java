package com.qti.slayer.service;

import java.util.List;

import com.liferay.portal.kernel.exception.SystemException;
import com.qti.slayer.model.Uol;

public class UolLocalServiceUtil {
	public static List<Uol> getUols(int start, int end) throws SystemException { return null; }
	public static int getUolsCount() throws SystemException { return 0; }
}
