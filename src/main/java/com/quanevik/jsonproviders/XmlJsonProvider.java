package com.quanevik.jsonproviders;

import com.common.utils.Dom4jUtils;
import com.dralario.ElTextExpressionEvaluator;
import com.bradatro.datasource.IDataSource;
import com.bradatro.datasource.SqlDataSource;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.Element;

public class XmlJsonProvider implements IJsonProvider
{
    private HttpServletRequest request ;

    public XmlJsonProvider(Document xdoc,HttpServletRequest request) {
        this.xdoc = xdoc;
        this.request=request ;
    }

    Document xdoc ;

    @Override
    public Object getJson() {
        Element node=Dom4jUtils.xpath(xdoc,"/root/datasources/*");

        IDataSource ds=new SqlDataSource();
        ds.loadSettings(node);
        ds.setTextExpressionEvaluator(new ElTextExpressionEvaluator(request,null));
        ds.name();

        // Returns whatever SqlDataSource gives for its datatype: null, a list of row maps, or one
        // map.
        return ds.getData();
    }

    public Document getXdoc() {
        return xdoc;
    }

    public void setXdoc(Document xdoc) {
        this.xdoc = xdoc;
    }
}
