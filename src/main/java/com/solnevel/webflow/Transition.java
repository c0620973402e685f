/*
 * One edge of a view state: on names the event that fires it, to names the target state, and its
 * child elements become processors run in order when it fires.
 */
package com.solnevel.webflow;

import com.common.utils.Dom4jUtils;
import com.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class Transition {
    ViewState viewState;
    String on ="";
    String to ="";
    /**
     * Kept only so a processor error can be logged with this transition's XML.
     */
    Element element;
    List<IProcessor> processors = new ArrayList<>();
    IProcessorFactory processorFactory;

    public Transition() {

    }

    public Transition(ViewState viewState, IProcessorFactory processorFactory) {
        this();
        this.viewState = viewState;
        this.processorFactory = processorFactory;
    }

    public void loadFromXml(Element element) {
        this.element = element;
        this.on = Dom4jUtils.attr(element, "on");
        this.to = Dom4jUtils.attr(element, "to");
        List<Element> elements = Dom4jUtils.xpaths(element, "./*");
        for (Element el : elements) {
            // The factory's result is stored as is, one entry per child element, in document
            // order.
            IProcessor processor = processorFactory.createProcessor(el);
            this.processors.add(processor);
        }
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState viewState) {
        this.viewState = viewState;
    }

    public String getOn() {
        return on;
    }

    public void setOn(String code) {
        this.on = code;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void execute(WebFlowContext context) {
        for (IProcessor processor : processors) {
            try {
                processor.execute(context);
            } catch (Exception ex) {
                LogUtils.logStatemachine("processor 执行错误." + Dom4jUtils.xml2String(element), ex);
            }
        }
    }
}
