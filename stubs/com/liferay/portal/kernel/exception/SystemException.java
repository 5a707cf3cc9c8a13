// Stand-in for the Liferay portal.
package com.liferay.portal.kernel.exception;

/** A failure of the portal's storage. */
public class SystemException extends Exception {
}
