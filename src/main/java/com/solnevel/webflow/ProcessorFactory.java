/*
 * Creates flow steps by XML tag name: xmlTagProcessorMap holds tag to class name pairs, and each
 * registered element gets a new instance of that class, built with its no-argument constructor and
 * loaded from the element. Unregistered tags yield null.
 */
package com.solnevel.webflow;

import com.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

public class ProcessorFactory implements IProcessorFactory {

    /**
     * Example: an entry mapping page to com.solnevel.webflow.PageProcessor makes every page
     * element a new PageProcessor that reads its url attribute.
     */
    Map<String,String> xmlTagProcessorMap=new HashMap<>();
    @Override
    public IProcessor createProcessor(Element element) {
        String tagName=element.getName();
        if(xmlTagProcessorMap.containsKey(tagName)){
            String processorKey=xmlTagProcessorMap.get(tagName);
            try {
                Class cls=Class.forName(processorKey);
                IProcessor processor=(IProcessor) cls.newInstance();
                processor.loadFromXml(element);
                return processor;
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                // A missing class or a failed instantiation is logged, then treated the same as an
                // unregistered tag: the result is null.
                LogUtils.logStatemachine("processor 创建错误." + processorKey, e);
                return null;
            }
        }
        return null;
    }

    public Map<String, String> getXmlTagProcessorMap() {
        return xmlTagProcessorMap;
    }

    public void setXmlTagProcessorMap(Map<String, String> xmlTagProcessorMap) {
        this.xmlTagProcessorMap = xmlTagProcessorMap;
    }
}
