/*
 * Evaluates one EL text against the attributes of a page context using the Commons EL parser. The
 * type of the parse result decides the path: a plain String is returned as is, while a single
 * Expression or a mixed ExpressionString is evaluated and converted with toString. Parse and
 * evaluation errors are wrapped in RuntimeException, which ElTextExpressionEvaluator turns into
 * EvaluationException.
 */
package com.dralario;

import java.io.StringReader;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ELException;

import org.apache.commons.el.Expression;
import org.apache.commons.el.ExpressionString;
import org.apache.commons.el.VariableResolverImpl;
import org.apache.commons.el.parser.ELParser;
import org.apache.commons.el.parser.ParseException;

/**
 * Evaluates a single EL text such as "${user.name}" against a page context.
 */
public class ElEvaluatorUtils {
    public static String evaluate(String expression, PageContext pageContext) {
        try {
            // Variables are looked up in the page context, where ElTextExpressionEvaluator has
            // copied session, request and parameter values.
            VariableResolverImpl variableResolver = new VariableResolverImpl(pageContext);
            // A fresh mapper has no functions registered, so no EL function name maps to a method.
            MockFunctionMapper functionMapper = new MockFunctionMapper();
            StringReader inStringReader = new StringReader(expression);
            ELParser parser = new ELParser(inStringReader);
            Object retValue = parser.ExpressionString();

            if (retValue instanceof String) {
                return (String)retValue;
            } else if (retValue instanceof Expression) {
                Expression expr = (Expression)retValue;
                Object returnValue = expr.evaluate(variableResolver, functionMapper, null);
                // A null result is passed on as null, which the caller writes as an empty string;
                // other results use toString, so 42 becomes "42".
                return returnValue == null ? null : returnValue.toString();
            } else if (retValue instanceof ExpressionString) {
                ExpressionString exprStr = (ExpressionString)retValue;
                Object returnValue = exprStr.evaluate(variableResolver, functionMapper, null);
                return returnValue == null ? null : returnValue.toString();
            } else {
                // Reached only if the parser returns some other type.
                throw new RuntimeException("Incorrect type returned; not String, Expression or ExpressionString");
            }
        } catch (ParseException pe) {
            throw new RuntimeException("ParseException thrown: " + (pe.getMessage()), pe);
        } catch(ELException el) {
            throw new RuntimeException("ELException thrown: " + (el.getMessage()), el);
        }
    }

}
