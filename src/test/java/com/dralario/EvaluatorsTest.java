/*
 * Tests the two template evaluators and the mock function mapper. The EL evaluator fills ${name}
 * from a given map or, without one, from request parameters, with session attributes as the other
 * source. The JXPath evaluator resolves slash paths into nested maps and records each path it
 * used. Unresolved paths yield empty text, and a trailing unclosed "${" is left as it is.
 */
package com.dralario;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class EvaluatorsTest {

    @Test
    public void elFillsTemplateFromParametersOrFromTheGivenMap() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("id", "7");
        request.getSession().setAttribute("user", "ann");
        String template = "where id = ${id} and owner = '${user}' ${";
        // With a null map, id comes from the request parameter and user from the session
        // attribute.
        assertEquals("where id = 7 and owner = 'ann' ${", new ElTextExpressionEvaluator(request, null).evaluate(template));
        Map<String, Object> map = Collections.singletonMap("id", "8");
        // The map supplies id=8 in place of the parameter, while user still resolves from the
        // session.
        assertEquals("where id = 8 and owner = 'ann' ${", new ElTextExpressionEvaluator(request, map).evaluate(template));
    }

    @Test
    public void jxpathFillsTemplateFromNestedMapAndRecordsPaths() {
        Map<String, Object> user = new HashMap<>();
        user.put("name", "ann");
        Map<String, Object> map = new HashMap<>();
        map.put("user", user);
        JXPathEvaluator evaluator = new JXPathEvaluator();
        // "user/name" is walked as a JXPath path through the nested maps, and getJxpathes records
        // it.
        assertEquals("hi ann!", evaluator.evaluate("hi ${user/name}!", map));
        assertEquals("[user/name]", evaluator.getJxpathes().toString());
        // A path that leads nowhere yields an empty string instead of throwing.
        assertEquals("hi !", evaluator.evaluate("hi ${user/age/years}!", map));
        assertEquals("hi ann ${user", evaluator.evaluate("hi ${user/name} ${user", map));
    }

    @Test
    public void functionMapperResolvesTheAddedIdentityMethod() {
        MockFunctionMapper mapper = new MockFunctionMapper();
        // Registers "id" under prefix "fn", resolving to a method named identity.
        mapper.addIdentityMethod("id");
        assertEquals("identity", mapper.resolveFunction("fn", "id").getName());
    }
}
