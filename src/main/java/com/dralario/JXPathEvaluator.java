/*
 * Replaces "${path}" placeholders with JXPath values looked up in a map and records each path it
 * resolved. The recorded list lives in the instance and is cleared at the start of each evaluate
 * call. getJxpathes therefore reflects only the latest template, and concurrent callers need
 * separate instances.
 */
package com.dralario;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.JXPathNotFoundException;

public class JXPathEvaluator {
    List<String> jxpathes = new ArrayList<String>();

    public String evaluate(String template, Map<String,Object> map)
    {
        return evaluateTemplate(template,map);
    }

    public List<String> getJxpathes() {
        return jxpathes;
    }

    /**
     * Replaces every "${path}" in the template with the JXPath value of path
     * in the map and records the paths found.
     * @param template
     * @param map
     * @return
     */
    private String evaluateTemplate(String template, Map<String, Object> map) {
        jxpathes.clear();
        int start=0;
        int end=template.indexOf("${",start);
        StringBuilder sb=new StringBuilder();
        // Example: "a=${x}!" with x=1 copies "a=", appends 1, then the tail "!", giving "a=1!" and
        // recording "x".
        while (end>=0)
        {
            end = template.indexOf("${",start);
            int dend=template.indexOf("}",end+2);
            // an unclosed expression is kept as plain text
            if (dend < 0)
                break;
            String jxpath=template.substring(end+2,dend);
            sb.append(template.substring(start,end));
            Object value=getJxPathValue(map, jxpath);
            // A null value is written as nothing; a missing path already comes back as an empty
            // string.
            sb.append(value==null?"":value);
            start=dend+1;
            end=template.indexOf("${",start);
            jxpathes.add(jxpath);
        }
        // Appends the text after the last placeholder, including any unclosed "${" left by the
        // break.
        sb.append(template.substring(start));
        return sb.toString();
    }

    public Object getJxPathValue(Map<String, Object> map, String path) {
        try {
            JXPathContext context=JXPathContext.newContext(map);
            return  context.getValue(path);
        }catch (JXPathNotFoundException e)
        {
            return "";
        }
    }
}
