package com.liferay.portal.kernel.exception;

public class PortalException extends Exception {
}
