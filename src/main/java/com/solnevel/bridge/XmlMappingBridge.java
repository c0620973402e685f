/*
 * Renders page model data as XML text: each map goes through a JSONObject into XML.toString, a
 * list of maps becomes a list of such strings, and the page methods read the model entry via
 * pageModelEntry.
 */
package com.solnevel.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.json.XML;

public class XmlMappingBridge implements IBradaTroBridge {

    @Override
    public Object doMap(Map<String, Object> map) {
        // With no tag name, XML.toString writes each key as its own element, with no enclosing
        // root element.
        return XML.toString(new JSONObject(map));
    }

    @Override
    public List doMap(List<Map<String, Object>> list) {
        List nlist = new ArrayList<>();
        for(Map map:list){
            nlist.add(doMap(map));
        }
        return nlist;
    }

    @Override
    public Object doMapPageXmlAsObject(HttpServletRequest request, String pageName) {
        return doMap((Map<String, Object>) IBradaTroBridge.pageModelEntry(request, pageName));
    }

    @Override
    public List doMapPageXmlAsList(HttpServletRequest request, String pageName) {
        return doMap((List<Map<String, Object>>) IBradaTroBridge.pageModelEntry(request, pageName));
    }
}
