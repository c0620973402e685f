/*
 * Turns a template that contains expressions into plain text.
 */
package com.dralario;

import com.dralario.exceptions.EvaluationException;

public interface ITextExpressionEvaluator {
    String evaluate(String template) throws EvaluationException;
}
