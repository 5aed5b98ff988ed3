/*
 * Wraps a calculator display string and parses it back to a Double. A Double is formatted through
 * the shared formatter with all whitespace removed. A null Double becomes "0", and an empty string
 * parses back to null.
 */
package com.melbetix.storyouspay.model;

import com.melbetix.storyouspay.managers.PayOptions;

public class CalculatorValue {
    private String value;

    public CalculatorValue(String value){
        this.value = value;
    }

    public CalculatorValue(Double value){
        if(value == null){
            this.value = ZERO.toString();
        }else{
            this.value = PayOptions.getFormatter().format(value).replaceAll("\\s","");
        }
    }

    public Double toDouble(){
        return value.isEmpty() ? null : PayOptions.getFormatter().parse(value);
    }

    @Override
    public String toString() {
        return value;
    }

    public static final CalculatorValue ZERO = new CalculatorValue("0");
}
