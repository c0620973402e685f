package com.controllers;

import com.common.utils.LogUtils;
import com.common.utils.SpringUtils;
import com.solnevel.modelandviewproviders.IModelAndViewProvider;
import com.solnevel.urlmatchers.IUrlMatcher;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * This is the Controller to handle the request
 * 
 *
 */
public class PageJsonController implements Controller {
	
	/**
	 * handle the page request
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		LogUtils.logPageXml("Controller Start");
		// The url is only logged here; unlike the page controllers, it is not added to the model.
		String url = request.getScheme() + "://" + request.getServerName() + ":" + request.getLocalPort()
				+ request.getRequestURI();
		if (!Objects.equals(request.getQueryString(), "") && !Objects.equals(request.getQueryString(), null)) {
			url = url + "?" + request.getQueryString();
		}
		LogUtils.logPageXml("Controller url="+url);
		
		// The matcher is looked up by the bean name "quanevik" rather than by type, and no
		// redirect attributes are passed.
		IUrlMatcher urlMatcher = (IUrlMatcher) SpringUtils.getBean("quanevik");
		LogUtils.logPageXml("Controller urlMatcher");

		IModelAndViewProvider modelAndViewProvider = urlMatcher.matchUrl(request, response, null);
		LogUtils.logPageXml("Controller modelAndViewProvider");

		// The model is returned as the provider built it, with no url added and no redirect
		// handling.
		ModelAndView modelandview = modelAndViewProvider.getModelAndView();

		LogUtils.logPageXml("Controller End");
		return modelandview;
	}

}
