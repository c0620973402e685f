/*
 * Unchecked exception for template evaluation failures, carrying the template text and the
 * underlying cause.
 */
package com.dralario.exceptions;

public class EvaluationException extends RuntimeException{
    public EvaluationException(String str){
        super(str);
    }
    public EvaluationException(String str, Throwable cause){
        super(str, cause);
    }
}
