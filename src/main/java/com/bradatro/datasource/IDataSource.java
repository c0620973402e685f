/*
 * A named data source configured from an XML element, whose templates are resolved by an attached
 * evaluator before its data is fetched.
 */
package com.bradatro.datasource;

import com.dralario.ITextExpressionEvaluator;

import org.dom4j.Element;

public interface IDataSource {

    void setTextExpressionEvaluator(ITextExpressionEvaluator textExpressionEvaluator);

    String name();

    Object getData();

    void loadSettings(Element element);
}
