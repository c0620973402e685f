/*
 * Turns page model data into org.json values: each map becomes a JSONObject, a list of maps
 * becomes a list of them, and the page methods first read the page's model entry through
 * IBradaTroBridge.pageModelEntry.
 */
package com.solnevel.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class JsonMappingBridge implements IBradaTroBridge {

    @Override
    public Object doMap(Map<String, Object> map) {
        // Storing the map under a throwaway key makes JSONObject.put wrap it as a JSONObject,
        // which get then returns.
        JSONObject json=new JSONObject();
        json.put("a",map);
        return json.get("a");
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
