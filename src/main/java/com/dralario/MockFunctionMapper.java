/*
 * Resolves EL function names to methods held in a map and ignores the prefix. The default map
 * starts empty; addIdentityMethod registers identity, which returns its argument unchanged, under
 * a given name.
 */
package com.dralario;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.el.FunctionMapper;

public class MockFunctionMapper implements FunctionMapper {
    private Map functions;

    public MockFunctionMapper() {
        functions = new HashMap();
    }
    public MockFunctionMapper(Map map) {
        // Keeps the given map itself, so later changes to it are seen here.
        this.functions=map;
    }

    public void addIdentityMethod(String name) {
        try {
            functions.put(name, this.getClass().getMethod("identity", new Class[] { Object.class }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object identity(Object t) {
        return t;
    }

    public java.lang.reflect.Method resolveFunction(String prefix,
                                                    String localName) {
        return (Method) functions.get(localName);
    }
}
