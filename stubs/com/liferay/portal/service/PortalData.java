// Stand-in for the Liferay portal: its records, read from stubs/portal.properties.
package com.liferay.portal.service;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The records of the portal and its plugins (key=value lines such as user.10195.screenName=student),
 * read once from stubs/portal.properties in the working directory.
 */
public class PortalData {
	private static Properties data;

	private static synchronized Properties data() {
		if (data == null) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream("stubs/portal.properties")) {
				p.load(in);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			data = p;
		}
		return data;
	}

	/** The value of a key, null when there is none. */
	public static String get(String key) {
		return data().getProperty(key);
	}

	/** The ids of the records of one kind (the key's first part, e.g. "uol"), in key order. */
	public static TreeSet<String> ids(String kind) {
		TreeSet<String> ids = new TreeSet<String>();
		for (String key : data().stringPropertyNames()) {
			if (key.startsWith(kind + ".")) {
				ids.add(key.split("\\.")[1]);
			}
		}
		return ids;
	}
}
