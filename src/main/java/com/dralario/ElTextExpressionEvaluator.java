/*
 * Fills "${...}" placeholders in a template with EL values drawn from an HTTP request. On each
 * call it copies session attributes, then request attributes, then either request parameters or
 * the supplied map into a fresh page context, so later sources replace earlier ones of the same
 * name. It then finds each placeholder, evaluates it through ElEvaluatorUtils and joins the
 * results with the text between them. Any failure is rethrown as EvaluationException carrying the
 * template.
 */
package com.dralario;

import com.dralario.exceptions.EvaluationException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.taglibs.standard.lang.jstl.test.PageContextImpl;

public class ElTextExpressionEvaluator implements ITextExpressionEvaluator{
    /**
     * When null, request parameters feed the template; otherwise these entries are used and the
     * parameters are left out.
     */
    private Map<String,Object> map;
    private HttpServletRequest request;
    public ElTextExpressionEvaluator(HttpServletRequest request,Map<String,Object> map) {
         this.request=request;
        this.map=map;
    }

    @Override
    public String evaluate(String template) throws EvaluationException {
        try {
            // Rebuilt on every call, so values reflect the request and session at the time of
            // evaluation.
            PageContextImpl pageContext = new PageContextImpl();
            //session
            for (Enumeration<String> ename = this.request.getSession().getAttributeNames(); ename.hasMoreElements(); ) {
                String attributeName = ename.nextElement();
                pageContext.setAttribute(attributeName, this.request.getSession().getAttribute(attributeName));
            }
            for (Enumeration<String> ename = this.request.getAttributeNames(); ename.hasMoreElements(); ) {
                String attributeName = ename.nextElement();
                pageContext.setAttribute(attributeName, this.request.getAttribute(attributeName));
            }
            if(this.map==null)
            {
                for (Enumeration<String> ename = this.request.getParameterNames(); ename.hasMoreElements(); ) {
                    String attributeName = ename.nextElement();
                    pageContext.setAttribute(attributeName, this.request.getParameter(attributeName));
                }
            }
            else {
                for (String key : this.map.keySet()) {
                    pageContext.setAttribute(key, this.map.get(key));
                }
            }

            List<StringRange> ranges = new ArrayList<StringRange>();

            int endIndex;
            // Each search resumes at the previous closing brace, so "id=${a} and ${b}" gives the
            // ranges 3 to 6 and 12 to 15.
            for (int startIndex = template.indexOf("${");
                 startIndex >= 0;
                 startIndex = template.indexOf("${", endIndex)) {
                // The first "}" after "${" closes it, so a brace inside an expression cuts that
                // expression short.
                endIndex = template.indexOf("}", startIndex);
                // an unclosed expression is kept as plain text
                if (endIndex < 0)
                    break;
                ranges.add(new StringRange(startIndex, endIndex));
            }
            StringBuilder sb = new StringBuilder();
            // Starting the end at -1 makes the first copy begin at index 0.
            StringRange lastRange = new StringRange(0, -1);

            for (StringRange range : ranges) {
                // Continuing the example, this copies "id=", evaluates "${a}", copies " and ",
                // evaluates "${b}", then appends the empty tail after index 15.
                sb.append(template.substring(lastRange.endIndex + 1, range.startIndex));
                String exp = template.substring(range.startIndex, range.endIndex + 1);
                String rep = ElEvaluatorUtils.evaluate(exp, pageContext);
                sb.append(rep == null ? "" : rep);
                lastRange = range;
            }
            if (lastRange.endIndex < template.length())
                sb.append(template.substring(lastRange.endIndex + 1));
            return sb.toString();
        }catch (Exception e){
            throw new EvaluationException(template, e);
        }
    }
}
