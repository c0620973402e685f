/*
 * Runs the whole MVC configuration through MockMvc with no valid licence. The /pagejsons route
 * still returns the example rows as JSON, the page, pagejson and pagexmls routes fail with
 * LicenseLimitException, and /license shows the error text.
 */
package com.controllers;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.dalvarel.LicenseLimitException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("classpath:spring-mvc.xml")
public class PageRoutesTest {
    @Autowired
    WebApplicationContext context;

    @Test
    public void jsonRouteAnswersRowsAndPageRoutesAreRefusedByTheLicence() throws Exception {
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).build();
        // The servlet path is set by hand because MockMvc leaves it empty unless told. The
        // expected JSON is the Sales/Research data nested by department.
        mvc.perform(get("/pagejsons/example.do").servletPath("/pagejsons/example.do"))
                .andExpect(content().string("[{\"name\":\"Sales\",\"id\":1,\"employees\":[{\"name\":\"Ann\",\"id\":1},"
                        + "{\"name\":\"Bob\",\"id\":2}]},{\"name\":\"Research\",\"id\":2,\"employees\":[{\"name\":\"Cid\",\"id\":3}]}]"));
        for (String path : new String[]{"/pages/example.do", "/pagejson/example.do", "/pagexmls/example.do"}) {
            try {
                // MockMvc rethrows handler failures wrapped in another exception, so the licence
                // exception is checked as the cause.
                mvc.perform(get(path).servletPath(path));
                // AssertionError is an Error, not an Exception, so the catch below cannot swallow
                // it when a route wrongly succeeds.
                throw new AssertionError(path);
            } catch (Exception expected) {
                assertTrue(path, expected.getCause() instanceof LicenseLimitException);
            }
        }
        mvc.perform(get("/license").servletPath("/license")).andExpect(content().string("license error"));
    }
}
