/*
 * Converts weights between kilograms and grams using the same pattern as the volume converter. Ids
 * index parallel factor and name tables, names resolve to ids by exact match, and convert scales
 * by the ratio of the two factors.
 */
package com.melbetix.storyouspay.utils.converters;

import androidx.annotation.IntDef;

import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException;

public class WeightConverter extends UnitConverter {

    /**
     * Lines up index by index with WEIGHT_NAMES; only the ratio of 1000 between the entries
     * affects results.
     */
    static private final Double WEIGHT_CONVERT_TABLE[] = {10_000d, 10d};
    static private final String WEIGHT_NAMES[] = {"kg", "g"};

    public static final int KG = 0;
    public static final int G = 1;

    @IntDef({KG, G})
    public @interface WeightUnit {
    }

    ;


    @WeightUnit
    public static int getUnitId(String unit) {
        // Exact, case-sensitive match; a null or unlisted name yields UNKNOWN_UNIT instead of
        // throwing.
        for (int i = 0; i < WEIGHT_NAMES.length; i++) {
            if (WEIGHT_NAMES[i].equals(unit)) {
                return i;
            }
        }
        return UNKNOWN_UNIT;
    }

    public static boolean convertUnit(String unit) {
        return getUnitId(unit) != UNKNOWN_UNIT;
    }

    private static Double getRelationToBase(@WeightUnit int unit) {
        // An id outside 0..1 throws ArrayIndexOutOfBoundsException, so ids should come from
        // getUnit or getUnitId.
        return WEIGHT_CONVERT_TABLE[unit];
    }

    private static double getQuotient(@WeightUnit int unitFrom, @WeightUnit int unitTo) {
        double relFrom = getRelationToBase(unitFrom);
        double relTo = getRelationToBase(unitTo);
        return relFrom / relTo;
    }

    @Override
    public double convert(double quantity, @WeightUnit int unitFrom, @WeightUnit int unitTo) {
        // Example: 2 kg to g gives 2 * (10000 / 10) = 2000; equal units give a factor of exactly
        // 1.
        return quantity * getQuotient(unitFrom, unitTo);
    }


    @Override
    public String getUnitName(@WeightUnit int unit) {
        return WEIGHT_NAMES[unit];
    }

    @Override
    public String[] getUnitNames() {
        return WEIGHT_NAMES;
    }

    @Override
    @WeightUnit
    public int getUnit(final String unit) {

        int id = getUnitId(unit);
        if (id == UNKNOWN_UNIT) {
            throw new MelbetixRuntimeException("Unknown unit " + unit);
        }
        return id;
    }

}
