/*
 * Locates a page XML file from the request's servlet path and wraps it in an
 * XmlModelAndViewProvider. Each call first passes a license check held in the servlet context,
 * then turns the path into a file under pageXmlFolderBase, refuses a file that resolves outside
 * that folder, and parses it. A path outside the folder or an XML parse error yields null; a
 * failed license check throws LicenseLimitException.
 */
package com.solnevel.urlmatchers;

import com.common.utils.Dom4jUtils;
import com.common.utils.FileUtils;
import com.common.utils.LogUtils;
import com.dalvarel.LicenseLimitException;
import com.dalvarel.LicenseManager;
import com.solnevel.modelandviewproviders.IModelAndViewProvider;
import com.solnevel.modelandviewproviders.XmlModelAndViewProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * IUrlMatcher
 * 根据路径加载xml文件
 */
public class XmlFilePathUrlMatcher implements IUrlMatcher {
    /**
     * Web-relative folder of the page XML files, resolved with getRealPath on each request.
     */
    String pageXmlFolderBase;
    /**
     * Leading part of the url path dropped before the file name is built; it is cut by length
     * only, never compared.
     */
    String prefixUrlPath;

    Map<String, String> viewSourceMap = new HashMap<>();

    /**
     * The first request creates, loads and verifies one LicenseManager from /WEB-INF/license.xml
     * and stores it as a servlet context attribute; every call reuses it and counts one tick,
     * whose result decides.
     */
    private boolean checkLicense(HttpServletRequest request) {
        if (request.getServletContext().getAttribute("licenseManager")==null){
            LicenseManager licenseManager=new LicenseManager();
            String xmlPath=request.getRealPath("/WEB-INF/license.xml");
            licenseManager.loadLicenseFormWebXml(new File(xmlPath));
            licenseManager.VerifyLicense();
            request.getServletContext().setAttribute("licenseManager",licenseManager);
        }
        LicenseManager licenseManager=(LicenseManager)request.getServletContext().getAttribute("licenseManager");
        if (licenseManager ==null){
            return false;
        }
        boolean isAuthorized = licenseManager.tick();
        if(!isAuthorized){
            LogUtils.logException("授权无效",null);
        }
        return isAuthorized;
    }

    @Override
    public IModelAndViewProvider matchUrl(HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes) {
        if (!checkLicense(request)){
            throw new LicenseLimitException("license limitation");
        }
        LogUtils.logUrlMatcher("resolveurl");
        String servletPath = request.getServletPath();
        // The servlet path must hold a dot, and only the text before its first dot is kept.
        // Example: /pages/order/list.do with prefix /pages gives /pages/order/list, then
        // /order/list.xml under the root folder.
        String urlPath = servletPath.substring(0, servletPath.indexOf("."));
        LogUtils.logUrlMatcher("url path=" + urlPath);
        LogUtils.logUrlMatcher("xmlfilepath");

        String rootFolder = request.getRealPath(pageXmlFolderBase);
        String xmlFilePath = FileUtils.pathCombine(rootFolder, urlPath.substring(prefixUrlPath.length()) + ".xml");
        LogUtils.logUrlMatcher("xmlfilepath=" + xmlFilePath);
        File xmlFile = new File(xmlFilePath);
        // Checked after combining, so a segment such as .. that climbs out of the folder is
        // refused here.
        if (!isInsideFolder(rootFolder, xmlFile)) {
            LogUtils.logUrlMatcher("xmlfilepath not under page xml folder");
            return null;
        }
        LogUtils.logUrlMatcher("readxml");
        try {
            Document xdoc = Dom4jUtils.readXmlFile(xmlFile);
            return new XmlModelAndViewProvider(xdoc, request, response, redirectAttributes);
        } catch (DocumentException e) {
            LogUtils.logUrlMatcher("xml文件格式错误", e);
            return null;
        }
    }

    private boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder == null ? "" : folder).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator stops a sibling such as /data/pagesx from matching base
            // /data/pages; canonical paths resolve .. segments first.
            String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(basePrefix);
        } catch (IOException e) {
            return false;
        }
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
