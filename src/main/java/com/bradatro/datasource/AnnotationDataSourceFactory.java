/*
 * Builds a SqlDataSource for any configuration element and loads its settings from that element;
 * callers still attach an evaluator before fetching data.
 */
package com.bradatro.datasource;

import org.dom4j.Element;

public class AnnotationDataSourceFactory implements IDataSourceFactory {

    @Override
    public IDataSource createDataSource(Element element) {
        element.getName();
        IDataSource ds=new SqlDataSource();
        ds.loadSettings(element);
        return ds;
    }
}
