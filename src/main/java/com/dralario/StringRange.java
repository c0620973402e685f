/*
 * Holds the start index and the inclusive end index of a placeholder in a template.
 */
package com.dralario;

public class StringRange {
    public StringRange(int startIndex, int endIndex){
        this.startIndex=startIndex;
        this.endIndex=endIndex;
    }
    public int startIndex;
    public int endIndex;
}
