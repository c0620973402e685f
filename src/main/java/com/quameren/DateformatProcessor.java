package com.quameren;

/**
 * A processor for date parameters; the value is currently passed through unchanged
 * 
 *
 */
public class DateformatProcessor extends ParameterProcessorBase {

	/**
	 * Returns its input unchanged, including null.
	 */
	public String processParameter(String parametervalue) {
		return parametervalue;
	}

}
