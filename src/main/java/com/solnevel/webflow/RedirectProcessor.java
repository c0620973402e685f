/*
 * Redirects to the element's to attribute: the view name gets Spring's redirect: prefix and the
 * model built so far is emptied.
 */
package com.solnevel.webflow;

import com.common.utils.Dom4jUtils;

import org.dom4j.Element;

public class RedirectProcessor implements IProcessor {
    String to;
    @Override
    public void execute(WebFlowContext context) {
        context.getModelAndView().setViewName("redirect:"+ to);
        // Processors running after this one can still add to the model.
        context.getModelAndView().getModel().clear();
    }

    @Override
    public void loadFromXml(Element element) {
        this.to= Dom4jUtils.attr(element,"to");
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
