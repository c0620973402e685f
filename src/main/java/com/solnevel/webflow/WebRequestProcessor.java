/*
 * Flow step that calls a Spring bean, named by the element's processorname attribute, with the
 * request and the context's parameter map.
 */
package com.solnevel.webflow;

import com.common.utils.Dom4jUtils;
import com.common.utils.LogUtils;
import com.common.utils.SpringUtils;
import com.quameren.IWebRequestProcessor;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class WebRequestProcessor implements IProcessor {
    String processorName;

    @Override
    public void execute(WebFlowContext context) {
        HttpServletRequest request = context.getRequest();
        try {
            // Resolved on every execute, not at load; a null bean is skipped, and any exception
            // from the lookup, the cast or process is logged without stopping the flow.
            IWebRequestProcessor webRequestProcessor = (IWebRequestProcessor) SpringUtils.getBean(processorName);
            if (webRequestProcessor != null) {
                webRequestProcessor.process(request, context.getParameterMap());
            }
        } catch (Exception ex) {
            LogUtils.logException("webrequestprocessor执行错误.", ex);
        }
    }

    @Override
    public void loadFromXml(Element element) {
        this.processorName = Dom4jUtils.attr(element, "processorname");
    }

    public String getProcessorName() {
        return processorName;
    }

    public void setProcessorName(String processorName) {
        this.processorName = processorName;
    }
}
