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
    String type="";

    List<PropertyMappingSetting> subProperties;

    /**
     * Writes name, field and type and recurses into children; a null subProperties list would
     * throw.
     */
    public static Element ToXml(PropertyMappingSetting s){
        Element element1=DocumentHelper.createElement("property");
        element1.add(DocumentHelper.createAttribute(element1,"name",s.getPropertyName()));
        element1.add(DocumentHelper.createAttribute(element1,"field",s.getFieldName()));
        element1.add(DocumentHelper.createAttribute(element1,"type",s.getType()));
        if(s.getSubProperties().size()>0){
            for(PropertyMappingSetting s1:s.getSubProperties()){
                Element e2=ToXml(s1);
                element1.elements().add(e2);
            }
        }
        return element1;
    }

    /**
     * Every child element is parsed as a nested property whatever its tag name.
     */
    public static PropertyMappingSetting ParseFromXml(Element element1) throws Exception {
        PropertyMappingSetting property=new PropertyMappingSetting();
        property.setPropertyName(Dom4jUtils.attr(element1,"name"));
        property.setFieldName(Dom4jUtils.attr(element1,"field"));
        property.setType(Dom4jUtils.attr(element1,"type"));
        List<Element> sons=Dom4jUtils.xpaths(element1,"./*");
        for(Element son:sons){
            PropertyMappingSetting s1=ParseFromXml(son);
            property.getSubProperties().add(s1);
        }
        return property;
    }

    /**
     * Defaults to empty strings and an empty child list, so getSubProperties is non-null unless
     * replaced by a setter or constructor.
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
        // Replaces the default list with the caller's, which is shared rather than copied.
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
        return String.format("field:%s,property:%s",getFieldName(),getPropertyName());
    }
}
