package com.quameren;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * A base class for parameterIntercepter
 * 
 *
 */
public abstract class ParameterProcessorBase implements IWebRequestProcessor {

	/**
	 * This names the entry in the path variable map that this processor reads and overwrites.
	 */
	String parameterName;

	/**
	 * process the parameter
	 * 
	 * @param parametervalue
	 * @return
	 */
	public abstract String processParameter(String parametervalue);

	/**
	 * process the request
	 * 
	 * @param request
	 * @param pathVars
	 */
	public void process(HttpServletRequest request, Map<String, Object> pathVars) {

		// Non-string values are turned into strings first; an absent key gives null.
		Object parametervalue = pathVars.get(parameterName);
		String result = processParameter(parametervalue != null ? parametervalue.toString() : null);

		// The key is always written back, so a missing parameter becomes an entry holding the
		// processed value.
		pathVars.put(parameterName, result);
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

}
