/*
 * Sets the view name to the element's url attribute, so the page renders that view.
 */
package com.solnevel.webflow;

import com.common.utils.Dom4jUtils;

import org.dom4j.Element;

public class PageProcessor implements IProcessor {
    String url;
    @Override
    public void execute(WebFlowContext context) {
        context.getModelAndView().setViewName(url);
    }

    @Override
    public void loadFromXml(Element element) {
        this.url= Dom4jUtils.attr(element,"url");
    }
}
