/*
 * Maps the numeric codes of an external keyboard's keys to named keys, and gives the digit and
 * comma keys the text they enter into a calculator.
 */
package com.melbetix.storyouspay.utils;

public enum ExternalKeyboardKey {
    ZERO(1,"0"), COMMA(2,","), NOVITUS(3), OK(4),
    ONE(5,"1"), TWO(6, "2"), THREE(7, "3"), RAZEM(8),
    FOUR(9,"4"), FIVE(10,"5"), SIX(11,"6"), KOD(12),
    SEVEN(13,"7"), EIGHT(14,"8"), NINE(15,"9"), CENA(16),
    X_WAGA(17), PAPER(18), F(19), ESC(20);

    ExternalKeyboardKey(int code) {
        this.code = code;
    }

    ExternalKeyboardKey(int code, String calculatorValue) {
        this(code);
        this.calculatorValue = calculatorValue;
    }

    private int code;
    /**
     * Null for keys built with the one-argument constructor, such as OK or ESC.
     */
    private String calculatorValue;

    public int getCode() {
        return code;
    }

    public String getCalculatorValue() {
        return calculatorValue;
    }

    /**
     * Scans every key in turn, so an unknown code such as 0 or 21 returns null.
     */
    public static ExternalKeyboardKey byCode(int code) {
        for (ExternalKeyboardKey k : values()){
            if(k.getCode() == code) return k;
        }
        return null;
    }
};
