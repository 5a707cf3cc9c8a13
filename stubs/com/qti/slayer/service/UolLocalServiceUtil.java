// Stand-in for the com.qti.slayer service plugin.
package com.qti.slayer.service;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.PortalData;
import com.qti.slayer.model.Uol;

/** The Uols (uol.ID.title, uol.ID.test, uol.ID.active). */
public class UolLocalServiceUtil {
	/** The Uols from start to end (exclusive), in key order. */
	public static List<Uol> getUols(int start, int end) throws SystemException {
		Vector<Uol> uols = new Vector<Uol>();
		Iterator<String> it = PortalData.ids("uol").iterator();
		while (it.hasNext()) {
			String id = it.next();
			uols.add(new Uol(Long.parseLong(id), PortalData.get("uol." + id + ".title"),
					Long.parseLong(PortalData.get("uol." + id + ".test")),
					Boolean.parseBoolean(PortalData.get("uol." + id + ".active"))));
		}
		return uols.subList(start, end);
	}

	public static int getUolsCount() throws SystemException {
		return PortalData.ids("uol").size();
	}
}
