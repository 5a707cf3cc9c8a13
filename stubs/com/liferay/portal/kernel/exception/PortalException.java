// Stand-in for the Liferay portal.
package com.liferay.portal.kernel.exception;

/** Thrown when a portal record does not exist. */
public class PortalException extends Exception {
	public PortalException(String message) {
		super(message);
	}
}
