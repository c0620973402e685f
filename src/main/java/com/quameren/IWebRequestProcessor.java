package com.quameren;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The interface for all request processors. A request processor is to process
 * the request before it enter into the controller.
 * 
 *
 */
public interface IWebRequestProcessor {

	/**
	 * process the request
	 * 
	 * @param request
	 * @param pathVars
	 */
	public void process(HttpServletRequest request,Map<String,Object> pathVars);

}
