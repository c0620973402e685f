/*
 * Builds the Spring ModelAndView for one matched page request.
 */
package com.solnevel.modelandviewproviders;

import org.springframework.web.servlet.ModelAndView;

public interface IModelAndViewProvider {
    ModelAndView getModelAndView();
}
