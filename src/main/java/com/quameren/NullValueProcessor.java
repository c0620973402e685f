/*
 * Replaces a null or empty parameter value with the configured defaultValue; if no default is set,
 * such values become null.
 */
package com.quameren;

import java.util.Objects;

/**
 * A NullValueIntercepter to process the Null parameter.
 * 
 *
 */
public class NullValueProcessor extends ParameterProcessorBase {

	String defaultValue;

	public String processParameter(String parametervalue) {
		if (parametervalue == null || Objects.equals(parametervalue, "")) {
			return defaultValue;
		} else {
			return parametervalue;
		}
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

}
