/*
 * Finds the page XML file for a request from its servlet path and wraps it in an XmlJsonProvider.
 * The path up to its first dot, minus the configured URL prefix, names a file under the real path
 * of the configured folder. Both prefixUrlPath and pageXmlFolderBase must be set before matchUrl
 * is called.
 */
package com.quanevik.urlmatchers;

import com.common.utils.Dom4jUtils;
import com.common.utils.FileUtils;
import com.quanevik.jsonproviders.IJsonProvider;
import com.quanevik.jsonproviders.XmlJsonProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.DocumentException;

public class XmlFilePathUrlMatcher implements IUrlMatcher
{
    String pageXmlFolderBase;
    String prefixUrlPath;

    Map<String, String> viewSourceMap = new HashMap<>();//目录映射表

    @Override
    public IJsonProvider matchUrl(HttpServletRequest request) {
        //1.URl提取，如：aaa.do
        String pathinfo=request.getServletPath();
        // Example: the servlet path "/page/orders.do" gives "/page/orders"; a path with no dot
        // makes substring throw StringIndexOutOfBoundsException.
        String action = pathinfo.substring(0, pathinfo.indexOf("."));
        String pagePath=request.getRealPath(pageXmlFolderBase);
        // With prefixUrlPath "/page" this gives "/orders.xml", joined to the folder's real path;
        // the prefix is removed by its length only, not compared with the path.
        String xmlPath= FileUtils.pathCombine(pagePath,action.substring(prefixUrlPath.length())+".xml");
        IJsonProvider jsonProvider = null ;
        try {
            Document xdoc = Dom4jUtils.readXmlFile(new File(xmlPath));
            jsonProvider =new XmlJsonProvider(xdoc,request) ;

        } catch (DocumentException e) {
            // A file that cannot be read or parsed is only printed, and null is returned instead
            // of a provider.
            e.printStackTrace();
        }
        return jsonProvider;
    }


    public String getPageXmlFolderBase() {
        return pageXmlFolderBase;
    }

    public void setPageXmlFolderBase(String pageXmlFolderBase) {
        this.pageXmlFolderBase = pageXmlFolderBase;
    }

    public String getPrefixUrlPath() {
        return prefixUrlPath;
    }

    public void setPrefixUrlPath(String prefixUrlPath) {
        this.prefixUrlPath = prefixUrlPath;
    }

    public Map<String, String> getViewSourceMap() {
        return viewSourceMap;
    }

    public void setViewSourceMap(Map<String, String> viewSourceMap) {
        this.viewSourceMap = viewSourceMap;
    }
}
