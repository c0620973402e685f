package com.dalvarel;

/**
 * exception thrown when the license is invalid
 * 
 *
 */
public class InvalidLicenseException extends RuntimeException {

	/**
	 * This is unchecked, so callers are not forced to declare or catch it.
	 */
	public InvalidLicenseException(String message) {
		super(message);
	}

}
