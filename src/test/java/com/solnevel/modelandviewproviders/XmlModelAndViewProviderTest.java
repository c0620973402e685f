/*
 * Builds models and views from page XML files through XmlModelAndViewProvider with mock requests.
 * The tests check the example page's view name, its department rows and the hidden state field,
 * first without a transition and then with one. They also check that a request processor bean
 * gives the category template its default.
 */
package com.solnevel.modelandviewproviders;

import static org.junit.Assert.assertEquals;

import com.common.utils.Dom4jUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.servlet.ModelAndView;

@RunWith(SpringRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("classpath:spring-mvc.xml")
public class XmlModelAndViewProviderTest {

    /**
     * Reads the page file and builds a provider for the given request, passing null for the other
     * two constructor arguments.
     */
    private ModelAndView run(String page, MockHttpServletRequest request) throws Exception {
        return new XmlModelAndViewProvider(Dom4jUtils.readXmlFile(new File(page)), request, null, null).getModelAndView();
    }

    @Test
    public void examplePageRendersRowsAndTransitionReachesSecondState() throws Exception {
        ModelAndView first = run("src/main/webapp/WEB-INF/pages/example.xml", new MockHttpServletRequest());
        assertEquals("example", first.getViewName());
        assertEquals(2, ((List<?>) first.getModel().get("departments")).size());
        // With no transition parameter, the current state prints as the text "null" in the hidden
        // curState field.
        assertEquals("<input name=\"curState\" value=\"null\" type=\"hidden\" />", first.getModel().get("viewstate"));

        MockHttpServletRequest request = new MockHttpServletRequest();
        // The "on" parameter triggers the page's transition, and the hidden field then records
        // "done" as the current state.
        request.setParameter("on", "done");
        ModelAndView done = run("src/main/webapp/WEB-INF/pages/example.xml", request);
        assertEquals("<input name=\"curState\" value=\"done\" type=\"hidden\" />", done.getModel().get("viewstate"));
    }

    @Test
    public void requestProcessorBeanGivesTheDefaultToTheTemplate() throws Exception {
        // No category parameter is sent, so the value "all" must come from the page's request
        // processor default.
        ModelAndView view = run("src/test/resources/pages/category.xml", new MockHttpServletRequest());
        assertEquals("all", ((Map<?, ?>) view.getModel().get("category")).get("category"));
    }
}
