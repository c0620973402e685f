/*
 * Describes one node of a mapping tree: a property name, a source column, a type marker and child
 * settings, with conversion to and from dom4j property elements. The mappers read a node's
 * children only when its type marks it as a list, and in some mappers also as an object; other
 * types mark plain columns. A tree is built through the constructors or parsed from nested
 * property elements.
 */
package com.bradatro.objectmapping;

import com.common.utils.Dom4jUtils;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/*<mapping>
<property name="ywlxzw" field="ywlxzw"/>
<property name="fwjbxx_id" field="fwjbxx_id"/>
<property name="sx" field="sx">
<property name="sxmc" field="sxsxmc"/>
<property name="ms" field="sxms"/>
<property name="rq" field="sxrq">
<property name="rq1" field="sxrq1"/>
<property name="rq2" field="sxrq2"/>
</property>
</property>
</mapping>*/
public class PropertyMappingSetting {
    String propertyName;
    String fieldName;
    /**
     * With this default, a setting built without a type is a plain column in every mapper.
     */
    String type="";

    List<PropertyMappingSetting> subProperties;

    /**
     * Writes the name, field and type attributes, then appends each sub-setting's element in
     * order, recursing to any depth; subProperties must not be null because its size is read.
     */
    public static Element ToXml(PropertyMappingSetting s){
        Element element=DocumentHelper.createElement("property");
        element.add(DocumentHelper.createAttribute(element,"name",s.getPropertyName()));
        element.add(DocumentHelper.createAttribute(element,"field",s.getFieldName()));
        element.add(DocumentHelper.createAttribute(element,"type",s.getType()));
        if(s.getSubProperties().size()>0){
            for(PropertyMappingSetting subProperty:s.getSubProperties()){
                Element subElement=ToXml(subProperty);
                element.elements().add(subElement);
            }
        }
        return element;
    }

    /**
     * Reads the three attributes, then parses every direct child element, whatever its tag, as a
     * sub-setting, recursing down the tree; the children are appended to the list made by the
     * default constructor.
     */
    public static PropertyMappingSetting ParseFromXml(Element element) throws Exception {
        PropertyMappingSetting property=new PropertyMappingSetting();
        property.setPropertyName(Dom4jUtils.attr(element,"name"));
        property.setFieldName(Dom4jUtils.attr(element,"field"));
        property.setType(Dom4jUtils.attr(element,"type"));
        List<Element> sons=Dom4jUtils.xpaths(element,"./*");
        for(Element son:sons){
            PropertyMappingSetting subProperty=ParseFromXml(son);
            property.getSubProperties().add(subProperty);
        }
        return property;
    }

    /**
     * Every other constructor runs this one first, so subProperties starts as a new empty list
     * unless a later assignment replaces it.
     */
    public PropertyMappingSetting(){
        this.propertyName="";
        fieldName="";
        subProperties=new ArrayList<>();
    }
    public PropertyMappingSetting(String propertyName,String fieldName){
        this();
        this.propertyName=propertyName;
        this.fieldName=fieldName;
    }

    public PropertyMappingSetting(String propertyName, String fieldName, String type) {
        this();
        this.propertyName=propertyName;
        this.fieldName=fieldName;
        this.type=type;
    }

    public PropertyMappingSetting(String propertyName,String fieldName,List<PropertyMappingSetting> subProperties){
        this();
        this.propertyName=propertyName;
        this.fieldName=fieldName;
        // Keeps the caller's list itself, so later additions through getSubProperties change that
        // same list.
        this.subProperties=subProperties;
    }

    public PropertyMappingSetting(String propertyName, String fieldName, String type, List<PropertyMappingSetting> subProperties) {
        this();
        this.propertyName=propertyName;
        this.fieldName=fieldName;
        this.type=type;
        this.subProperties=subProperties;
    }

    public List<PropertyMappingSetting> getSubProperties() {
        return subProperties;
    }

    public void setSubProperties(List<PropertyMappingSetting> subProperties) {
        this.subProperties = subProperties;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String column) {
        this.fieldName = column;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString(){
        // Shows only the field and property names, not the type or children.
        return String.format("field:%s,property:%s",getFieldName(),getPropertyName());
    }
}
