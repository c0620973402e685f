package com.dralario.exceptions;

public class EvaluationException extends RuntimeException{
    public EvaluationException(String str){
        super(str);
    }
}
