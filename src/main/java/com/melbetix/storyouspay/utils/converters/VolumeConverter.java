/*
 * Converts volume quantities between named metric units by scaling through a shared base. Each
 * unit id indexes both a factor table and a name table. A name is first resolved to an id by
 * getUnitId or getUnit, and convert then multiplies by the ratio of the two units' factors.
 */
package com.melbetix.storyouspay.utils.converters;

import androidx.annotation.IntDef;

import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException;

public class VolumeConverter extends UnitConverter {

    /**
     * Factors line up index by index with VOLUME_NAMES; only their ratios matter, and neighbouring
     * entries differ by ten.
     */
    static private final Double VOLUME_CONVERT_TABLE[] = {10d, 1d, 0.1d, 0.01d};
    static private final String VOLUME_NAMES[] = {"l", "dl", "cl", "ml"};

    public static final int HL = 0;
    public static final int L = 0;
    public static final int DL = 1;
    public static final int CL = 2;
    public static final int ML = 3;

    @IntDef({HL, L, DL, CL, ML})
    public @interface VolumeUnit {
    }

    ;


    @VolumeUnit
    private static int getUnitId(String unit) {
        // Case-sensitive linear search; a null or unmatched name falls through to UNKNOWN_UNIT
        // without throwing.
        for (int i = 0; i < VOLUME_NAMES.length; i++) {
            if (VOLUME_NAMES[i].equals(unit)) {
                return i;
            }
        }
        return UNKNOWN_UNIT;
    }

    public static boolean convertUnit(String unit) {
        return getUnitId(unit) != UNKNOWN_UNIT;
    }

    private static double getRelationToBase(@VolumeUnit int unit) {
        return VOLUME_CONVERT_TABLE[unit];
    }

    /**
     * Ratio of source factor to target factor, e.g. DL to ML gives 1 / 0.01 = 100.
     */
    private static double getQuotient(@VolumeUnit int unitFrom, @VolumeUnit int unitTo) {
        double relFrom = getRelationToBase(unitFrom);
        double relTo = getRelationToBase(unitTo);
        return relFrom / relTo;
    }

    @Override
    public double convert(double quantity, @VolumeUnit int unitFrom, @VolumeUnit int unitTo) {
        // Example: 5 dl to ml is 5 * 100 = 500.
        return quantity * getQuotient(unitFrom, unitTo);
    }


    @Override
    public String getUnitName(@VolumeUnit int unit) {
        return VOLUME_NAMES[unit];
    }

    @Override
    public String[] getUnitNames() {
        return VOLUME_NAMES;
    }

    @Override
    @VolumeUnit
    public int getUnit(String unit) throws RuntimeException {
        int id = getUnitId(unit);
        if (id == UNKNOWN_UNIT) {
            // The message carries the rejected name; convertUnit gives the same check without an
            // exception.
            throw new MelbetixRuntimeException("Unknown unit " + unit);
        }
        return id;
    }


}
