/*
 * Carries one request's state through the flow: the servlet request and response, the ModelAndView
 * being built, redirect attributes, and request parameters copied when the context is made.
 * Processors read and change these through the accessors.
 */
package com.solnevel.webflow;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

public class WebFlowContext {
    HttpServletRequest request;
    HttpServletResponse response;
    ModelAndView modelAndView;
    RedirectAttributes redirectAttributes;
    /**
     * One string per parameter name; processors such as WebRequestProcessor receive this same map
     * object.
     */
    Map<String, Object> parameterMap = new HashMap<>();

    /**
     * Leaves every field null except an empty parameter map.
     */
    public WebFlowContext() {

    }

    /**
     * Needs a non-null request, since its parameters are read here.
     */
    public WebFlowContext(HttpServletRequest request, HttpServletResponse response, ModelAndView modelAndView, RedirectAttributes redirectAttributes) {
        this();
        this.request = request;
        this.response = response;
        this.modelAndView = modelAndView;
        this.redirectAttributes = redirectAttributes;
        // getParameter returns only the first value, so for a name posted twice, as in id=1&id=2,
        // the map gets 1.
        Set<String> keys = request.getParameterMap().keySet();
        for (String key : keys) {
            String value = request.getParameter(key);
            this.parameterMap.put(key, value);
        }
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    public ModelAndView getModelAndView() {
        return modelAndView;
    }

    public void setModelAndView(ModelAndView modelAndView) {
        this.modelAndView = modelAndView;
    }

    public RedirectAttributes getRedirectAttributes() {
        return redirectAttributes;
    }

    public void setRedirectAttributes(RedirectAttributes redirectAttributes) {
        this.redirectAttributes = redirectAttributes;
    }

    public Map<String, Object> getParameterMap() {
        return parameterMap;
    }

    public void setParameterMap(Map<String, Object> parameterMap) {
        this.parameterMap = parameterMap;
    }
}
