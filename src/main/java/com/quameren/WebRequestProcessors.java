/*
 * Runs every processor in the list, in list order, over one shared parameter map, so each
 * processor sees the values the earlier ones wrote.
 */
package com.quameren;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The collection of the Request Processors
 * 
 *
 */
public class WebRequestProcessors implements IWebRequestProcessor {

	List<IWebRequestProcessor> processors = new ArrayList<IWebRequestProcessor>();

	/**
	 * process the request
	 * 
	 * @param request
	 * @param pathVars
	 */
	public void process(HttpServletRequest request, Map<String, Object> pathVars) {
		// With no path variables, the map is built from the request parameters, using getParameter
		// so only the first value of each name is kept. Edits to this new map do not reach the
		// caller.
		if (pathVars == null) {
			pathVars = new HashMap<String, Object>();
			for (String parameterName : request.getParameterMap().keySet()) {
				Object data = request.getParameter(parameterName);
				pathVars.put(parameterName, data);
			}
		}

		for (IWebRequestProcessor processor : processors) {
			processor.process(request, pathVars);
		}

	}

	public List<IWebRequestProcessor> getProcessors() {
		return processors;
	}

	public void setProcessors(List<IWebRequestProcessor> processors) {
		this.processors = processors;
	}

}
