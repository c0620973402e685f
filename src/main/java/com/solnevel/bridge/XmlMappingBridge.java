package com.solnevel.bridge;

import com.common.utils.SpringUtils;
import com.solnevel.urlmatchers.IUrlMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.json.XML;
import org.springframework.web.servlet.ModelAndView;

public class XmlMappingBridge implements IBradaTroBridge {

    @Override
    public Object doMap(Map<String, Object> map) {
        return XML.toString(new JSONObject(map));
    }

    @Override
    public List doMap(List<Map<String, Object>> list) {
        // Each row goes through doMap(Map), so the result keeps the size and order of the input.
        List nlist = new ArrayList<>();
        for(Map map:list){
            nlist.add(doMap(map));
        }
        return nlist;
    }

    @Override
    public Object doMapPageXmlAsObject(HttpServletRequest request, String pageName) {
        IUrlMatcher urlMatcher = SpringUtils.getBean(IUrlMatcher.class);
        ModelAndView modelAndView = urlMatcher.matchUrl(request, null, null).getModelAndView();
        return doMap((Map<String, Object>) modelAndView.getModel().get(pageName));
    }

    @Override
    public List doMapPageXmlAsList(HttpServletRequest request, String pageName) {
        IUrlMatcher urlMatcher = SpringUtils.getBean(IUrlMatcher.class);
        ModelAndView modelAndView = urlMatcher.matchUrl(request, null, null).getModelAndView();
        return doMap((List<Map<String, Object>>) modelAndView.getModel().get(pageName));
    }
}
