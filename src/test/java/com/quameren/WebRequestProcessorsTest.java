/*
 * Tests the request processors. NullValueProcessor turns a null or empty value into its default,
 * or into null when no default is set. WebRequestProcessors runs its list in order over one shared
 * variable map, built from the request parameters when no map is given.
 */
package com.quameren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class WebRequestProcessorsTest {

    @Test
    public void nullValueProcessorReplacesNullAndEmptyOnly() {
        NullValueProcessor processor = new NullValueProcessor();
        // With no default set, an empty string still becomes null.
        assertNull(processor.processParameter(""));
        processor.setDefaultValue("all");
        assertEquals("all", processor.processParameter(null));
        assertEquals("all", processor.processParameter(""));
        // Non-empty values pass through unchanged.
        assertEquals("x", processor.processParameter("x"));
    }

    @Test
    public void processorsRunInOrderOverRequestParametersWhenNoMapIsGiven() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // An empty parameter counts as missing, so defaultPage should replace it.
        request.setParameter("page", "");
        NullValueProcessor defaultPage = new NullValueProcessor();
        defaultPage.setParameterName("page");
        defaultPage.setDefaultValue("1");
        Map<String, Object> seen = new HashMap<>();
        WebRequestProcessors processors = new WebRequestProcessors();
        // The lambda runs second and copies the shared map, so it sees what defaultPage already
        // changed; the list order decides this.
        processors.setProcessors(Arrays.asList(defaultPage, (req, vars) -> seen.putAll(vars)));
        // A null map makes process build the variables from the request parameters.
        processors.process(request, null);
        assertEquals("{page=1}", seen.toString());
    }
}
