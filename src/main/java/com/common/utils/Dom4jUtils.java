package com.common.utils;

import java.io.File;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * Reads page XML files and selects their elements and attributes.
 */
public class Dom4jUtils {

    public static Document readXmlFile(File file) throws DocumentException {
        return new SAXReader().read(file);
    }

    /**
     * The first element the xpath selects, or null when it selects none.
     */
    public static Element xpath(Node node, String xpath) {
        return (Element) node.selectSingleNode(xpath);
    }

    public static List<Element> xpaths(Node node, String xpath) {
        return (List<Element>) (List) node.selectNodes(xpath);
    }

    /**
     * The attribute's value, or null when the element has no such attribute.
     */
    public static String attr(Element element, String name) {
        return element.attributeValue(name);
    }

    public static String xml2String(Element element) {
        return element == null ? null : element.asXML();
    }
}
