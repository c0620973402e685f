package com.solnevel.bridge;

import com.common.utils.SpringUtils;
import com.solnevel.urlmatchers.IUrlMatcher;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * IBradaTroBridge
 * <p>映射层桥接器, 将数据或pageXml映射为各种输出格式
 *
 */
public interface IBradaTroBridge {
    /**
     * Maps one row map to the output format's object; the list overload maps each row in the same
     * order.
     */
    Object doMap(Map<String, Object> sourceMap);

    List doMap(List<Map<String, Object>> sourceList);

    Object doMapPageXmlAsObject(HttpServletRequest request, String pageName);

    List doMapPageXmlAsList(HttpServletRequest request, String pageName);

    /**
     * Runs the request's page through the primary url matcher and answers its model entry named
     * pageName, which the page methods map.
     */
    static Object pageModelEntry(HttpServletRequest request, String pageName) {
        IUrlMatcher urlMatcher = SpringUtils.getBean(IUrlMatcher.class);
        return urlMatcher.matchUrl(request, null, null).getModelAndView().getModel().get(pageName);
    }
}
