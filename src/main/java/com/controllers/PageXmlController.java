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
public class PageXmlController implements Controller {
	
	/**
	 * Handler function for any mvc request
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		LogUtils.logPageXml("Controller Start");
		// This is the url passed to the view, built from the local port, with the query string
		// appended only when it is not empty.
		String url = request.getScheme() + "://" + request.getServerName() + ":" + request.getLocalPort()
				+ request.getRequestURI();
		if (!Objects.equals(request.getQueryString(), "") && !Objects.equals(request.getQueryString(), null)) {
			url = url + "?" + request.getQueryString();
		}
		LogUtils.logPageXml("Controller url="+url);

		// This is looked up by the bean name "solnevel", not by type as in OldPageXmlController.
		IUrlMatcher urlMatcher = (IUrlMatcher) SpringUtils.getBean("solnevel");
		LogUtils.logPageXml("Controller urlMatcher");

		IModelAndViewProvider modelAndViewProvider = urlMatcher.matchUrl(request, response, null);
		LogUtils.logPageXml("Controller modelAndViewProvider");

		ModelAndView modelandview = modelAndViewProvider.getModelAndView();
		modelandview.addObject("url", url);
		LogUtils.logPageXml("Controller modelandview");

		// Any view name containing "redirect:" drops the whole model, including the url added just
		// above.
		if (modelandview.getViewName() != null && modelandview.getViewName().contains("redirect:")) {
			modelandview.getModelMap().clear();
			LogUtils.logPageXml("Controller redirect");
		}
		LogUtils.logPageXml("Controller End");
		return modelandview;
	}

}
