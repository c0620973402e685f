/*
 * Tests the XML and JSON mapping bridges on rows holding a nested list. It also checks that the
 * bridge's page method throws LicenseLimitException at once when no valid licence is present.
 */
package com.solnevel.bridge;

import static org.junit.Assert.assertEquals;

import com.dalvarel.LicenseLimitException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;

@RunWith(SpringRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("classpath:spring-mvc.xml")
public class BridgesTest {
    @Autowired
    ServletContext servletContext;
    /**
     * One row whose only key, "employees", holds a list of two single-key maps.
     */
    private final List<Map<String, Object>> rows = Collections.singletonList(Collections.singletonMap("employees",
            Arrays.asList(Collections.singletonMap("name", "Ann"), Collections.singletonMap("name", "Bob"))));

    @Test
    public void rowsWithNestedListMapToXmlAndJson() {
        // Each list element becomes its own repeated employees element with name as a child, and
        // no wrapping element is added.
        assertEquals("[<employees><name>Ann</name></employees><employees><name>Bob</name></employees>]",
                new XmlMappingBridge().doMap(rows).toString());
        // JSON keeps the nested list as an array under "employees".
        assertEquals("[{\"employees\":[{\"name\":\"Ann\"},{\"name\":\"Bob\"}]}]",
                new JsonMappingBridge().doMap(rows).toString());
    }

    @Test
    public void pageMethodIsRefusedWithoutLicence() {
        // Built on the injected servlet context, with the servlet path set to the page route.
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/pagexmls/example.do");
        request.setServletPath("/pagexmls/example.do");
        try {
            // Called directly, without MockMvc, so the licence exception reaches the test
            // unwrapped.
            new XmlMappingBridge().doMapPageXmlAsList(request, "departments");
            throw new AssertionError();
        } catch (LicenseLimitException expected) {
        }
    }
}
