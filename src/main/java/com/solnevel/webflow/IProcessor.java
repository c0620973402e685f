/*
 * A flow step, configured from XML, then run against a context.
 */
package com.solnevel.webflow;

import org.dom4j.Element;

public interface IProcessor {
    void execute(WebFlowContext context);

    void loadFromXml(Element element);
}
