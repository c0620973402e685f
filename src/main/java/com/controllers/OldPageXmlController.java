package com.controllers;

import com.common.utils.LogUtils;
import com.common.utils.SpringUtils;
import com.dalvarel.LicenseManager;
import com.solnevel.modelandviewproviders.IModelAndViewProvider;
import com.solnevel.urlmatchers.IUrlMatcher;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * This is the Controller to handle the request
 * 
 *
 */
@Controller
public class OldPageXmlController {
	
	/**
	 * Each depth of path variables needs its own mapping; all four forward to the same handler, so
	 * the variables themselves are never bound here.
	 */
	@RequestMapping("pagexmls/{a}")
	public ModelAndView testxmla(HttpServletRequest request, HttpServletResponse response,
			RedirectAttributes attributes) {
		return universalMvc(request, response, attributes);
	}

	@RequestMapping("pagexmls/{a}/{b}")
	public ModelAndView testxmlab(HttpServletRequest request, HttpServletResponse response,
			RedirectAttributes attributes) {
		return universalMvc(request, response, attributes);
	}

	@RequestMapping("pagexmls/{a}/{b}/{c}")
	public ModelAndView testxmlabc(HttpServletRequest request, HttpServletResponse response,
			RedirectAttributes attributes) {
		return universalMvc(request, response, attributes);
	}

	@RequestMapping("pagexmls/{a}/{b}/{c}/{d}")
	public ModelAndView testxmlabcd(HttpServletRequest request, HttpServletResponse response,
			RedirectAttributes attributes) {
		return universalMvc(request, response, attributes);
	}

	/**
	 * JSON routes mirror the pagexmls mappings, from one to four segments, and all forward to
	 * universalJson.
	 */
	@RequestMapping("pagejsons/{a}")
	@ResponseBody
	public Object testjsona(HttpServletRequest request) {
		
		return universalJson(request);
	}

	@RequestMapping("pagejsons/{a}/{b}")
	@ResponseBody
	public Object testjsonab(HttpServletRequest request) {
		
		return universalJson(request);
	}

	@RequestMapping("pagejsons/{a}/{b}/{c}")
	@ResponseBody
	public Object testjsonabc(HttpServletRequest request) {
		return universalJson(request);
	}

	@RequestMapping("pagejsons/{a}/{b}/{c}/{d}")
	@ResponseBody
	public Object testjsonabcd(HttpServletRequest request) {
		
		return universalJson(request);
	}


	/**
	 * handler function for all mvc
	 * 
	 * @param request
	 * @param response
	 * @param attributes
	 * @return
	 */
	public ModelAndView universalMvc(HttpServletRequest request, HttpServletResponse response,
			RedirectAttributes attributes) {
		LogUtils.logPageXml("Controller Start");
		//find the url of the request
		String url = request.getScheme() + "://" + request.getServerName() + ":" + request.getLocalPort()
				+ request.getRequestURI();
		// A query string that is null or empty is left off, so the url never ends in a bare "?".
		if (!Objects.equals(request.getQueryString(), null) && !Objects.equals(request.getQueryString(), "")) {
			url = url + "?" + request.getQueryString();
		}

		LogUtils.logPageXml("Controller url=" + url);
		
		//get the solnevel urlmatcher
		IUrlMatcher urlMatcher = SpringUtils.getBean(IUrlMatcher.class);
		
		LogUtils.logPageXml("Controller urlMatcher");

		//generate the modeland view provider
		IModelAndViewProvider modelAndViewProvider = urlMatcher.matchUrl(request, response, attributes);
		LogUtils.logPageXml("Controller modelAndViewProvider");
		
		//add the modelandview input parameters, 
		ModelAndView modelandview = modelAndViewProvider.getModelAndView();
		// Every view gets the full request url, built from the local port rather than any port the
		// client used.
		modelandview.addObject("url", url);
		LogUtils.logPageXml("Controller modelandview");
		
		//if there is the redirect info, then it is a redirect request, clear the context 
		if (modelandview.getViewName() != null && modelandview.getViewName().contains("redirect:")) {
			modelandview.getModelMap().clear();
			LogUtils.logPageXml("Controller redirect");
		}
		LogUtils.logPageXml("Controller End");
		return modelandview;
	}

	/**
	 * handler function for all ajax
	 * 
	 * @param request
	 * @return
	 */
	public Object universalJson(HttpServletRequest request) {
		// This matcher type lives in the quanevik package, not the solnevel one imported above,
		// hence the fully qualified names.
		com.quanevik.urlmatchers.IUrlMatcher urlMatcher = SpringUtils
				.getBean(com.quanevik.urlmatchers.IUrlMatcher.class);
		return urlMatcher.matchUrl(request).getJson();
	}

	/**
	 * check the license is correct or not
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("license")
	@ResponseBody
	public String license(HttpServletRequest request) {
		// The license manager is read from a servlet context attribute, so the context must hold
		// "licenseManager" before these routes are called.
		LicenseManager licenseManager = (LicenseManager) request.getServletContext().getAttribute("licenseManager");

		boolean result = licenseManager.VerifyLicense();

		// Only a plain text status is returned to the caller, never the details of the check.
		if (result) {
			return "license ok";
		} else {
			return "license error";
		}
	}

	/**
	 * get the license key
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("licensekey")
	@ResponseBody
	public String licensekey(HttpServletRequest request) {
		LicenseManager licenseManager = (LicenseManager) request.getServletContext().getAttribute("licenseManager");

		return licenseManager.licenseKey();
	}

}
