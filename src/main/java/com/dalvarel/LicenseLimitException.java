package com.dalvarel;

/**
 * exception thrown when the license limitation is exceeded
 * 
 *
 */
public class LicenseLimitException extends RuntimeException {

	/**
	 * This is unchecked, so it can pass through any caller without being declared.
	 */
	public LicenseLimitException(String message) {
		super(message);
	}
	

}
