/*
 * Builds one flow step for one XML element of a state machine.
 */
package com.solnevel.webflow;

import org.dom4j.Element;

public interface IProcessorFactory {
    IProcessor createProcessor(Element element);
}
