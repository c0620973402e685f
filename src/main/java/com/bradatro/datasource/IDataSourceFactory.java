/*
 * Creates a data source from an XML configuration element.
 */
package com.bradatro.datasource;

import org.dom4j.Element;

public interface IDataSourceFactory {
    IDataSource createDataSource(Element element);
}
