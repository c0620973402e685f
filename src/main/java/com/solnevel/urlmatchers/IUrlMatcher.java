/*
 * Maps a request to the provider that builds its ModelAndView; the shown implementation returns
 * null when no page fits.
 */
package com.solnevel.urlmatchers;

import com.solnevel.modelandviewproviders.IModelAndViewProvider;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.support.RedirectAttributes;

public interface IUrlMatcher {
    IModelAndViewProvider matchUrl(HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes);
}
