package com.liferay.portal.kernel.exception;

public class SystemException extends Exception {
}
