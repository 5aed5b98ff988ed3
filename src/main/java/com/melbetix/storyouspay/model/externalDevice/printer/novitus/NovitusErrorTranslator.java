/*
 * Maps numeric status codes from a fiscal printing device to English descriptions, so callers can
 * turn a raw code into readable text. The lookup table is a static SparseArray that the static
 * initializer fills once, when the class is first loaded. After that, decodeError only reads from
 * it. Keys fall into a few separate bands: -1 and 0, 1 to 58, 82 to 84, a band from 1000 upward
 * with gaps, and 9999. Any code that was never put into the table has no text.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.novitus;

import android.util.SparseArray;

/**
 * Only static members, so callers use the class without creating an instance; decodeError is the
 * single way in.
 */
public class NovitusErrorTranslator {
    /**
     * SparseArray keys ints to values without boxing, keeps its keys sorted and looks them up by
     * binary search, so the order of the put calls below does not affect lookups. A second put
     * with the same key would replace the earlier text, so every key here must stay unique.
     */
    private static SparseArray<String> ERROR_VALUES = new SparseArray<>();

    static {
        // -1 and 0 sit in the same table as the device's error codes, so a timeout and a success
        // are both described through decodeError like any other status.
        ERROR_VALUES.put(-1, "Command timed out");
        ERROR_VALUES.put(0, "OK");
        // Codes 1 through 58 form an unbroken run; each value in that range has its own message.
        ERROR_VALUES.put(1, "RTC clock not initiated");
        ERROR_VALUES.put(2, "Wrong control byte");
        ERROR_VALUES.put(3, "Wrong quantity of parameters");
        ERROR_VALUES.put(4, "Wrong parameter");
        ERROR_VALUES.put(5, "Error on operation on RTC clock");
        ERROR_VALUES.put(6, "Error of operation on fiscal module");
        ERROR_VALUES.put(7, "Wrong date");
        ERROR_VALUES.put(8, "Operation error – non-zero totalizers");
        ERROR_VALUES.put(9, "Error of entry/ exit operation");
        ERROR_VALUES.put(10, "Exceeded range of data");
        ERROR_VALUES.put(11, "Wrong a quantity of VAT rates");
        ERROR_VALUES.put(12, "Wrong header");
        ERROR_VALUES.put(13, "The facility cannot be re-fiscalized");
        ERROR_VALUES.put(14, "The header cannot be recorded");
        ERROR_VALUES.put(15, "Wrong additional lines");
        ERROR_VALUES.put(16, "Wrong name of commodity");
        ERROR_VALUES.put(17, "Wrong quantity");
        ERROR_VALUES.put(18, "Wrong PLU VAT rate");
        ERROR_VALUES.put(19, "Wrong PLU price");
        ERROR_VALUES.put(20, "Wrong PLU value");
        ERROR_VALUES.put(21, "Receipt was not started");
        ERROR_VALUES.put(22, "Error in storno (reversal) operation");
        ERROR_VALUES.put(23, "Wrong quantity of receipt lines");
        ERROR_VALUES.put(24, "Overfilling of printout buffer");
        ERROR_VALUES.put(25, "Wrong text or cashier name");
        ERROR_VALUES.put(26, "Wrong value of payment");
        ERROR_VALUES.put(27, "Wrong total value");
        ERROR_VALUES.put(28, "Overfilling sales totalizer");
        ERROR_VALUES.put(29, "Trial to finish a non-started receipt");
        ERROR_VALUES.put(30, "Wrong value of payment 2");
        ERROR_VALUES.put(31, "Overfilling of cash register status");
        ERROR_VALUES.put(32, "Negative cash register status was replaced by a „zero” one");
        ERROR_VALUES.put(33, "Wrong shift text");
        ERROR_VALUES.put(34, "Wrong value or text");
        ERROR_VALUES.put(35, "Sales totalizers are empty");
        ERROR_VALUES.put(36, "The record already exists");
        ERROR_VALUES.put(37, "Cancelled by the user");
        ERROR_VALUES.put(38, "Wrong name");
        ERROR_VALUES.put(39, "Wrong symbol of VAT rate");
        ERROR_VALUES.put(40, "Not programmed header");
        ERROR_VALUES.put(41, "Wrong cash register number");
        ERROR_VALUES.put(42, "Wrong cashier’s number");
        ERROR_VALUES.put(43, "Wrong receipt number");
        ERROR_VALUES.put(44, "Wrong customer’s name");
        ERROR_VALUES.put(45, "Wrong terminal");
        ERROR_VALUES.put(46, "Wrong name of credit card");
        ERROR_VALUES.put(47, "Wrong number of credit card");
        ERROR_VALUES.put(48, "Wrong month of validity of credit card");
        ERROR_VALUES.put(49, "Wrong year of validity of credit card");
        ERROR_VALUES.put(50, "Wrong authorization code");
        ERROR_VALUES.put(51, "Wrong amount");
        // The leading asterisks in this and the next few messages are part of the stored text and
        // are returned unchanged.
        ERROR_VALUES.put(52, "**Not empty table of pricing");
        ERROR_VALUES.put(53, "**Value divergent with pricing");
        ERROR_VALUES.put(54, "**Lack of pricing for medicine");
        ERROR_VALUES.put(55, "**Lack of medicine description");
        ERROR_VALUES.put(56, "**Error of CHARGE amount");
        ERROR_VALUES.put(57, "**Overfilling of pricing table");
        ERROR_VALUES.put(58, "Offline receipt full");
        // Nothing is stored for 59 to 81, so decodeError returns null for those codes. The short
        // band resumes at 82 and ends at 84.
        ERROR_VALUES.put(82, "Not permitted command");
        ERROR_VALUES.put(83, "Wrong value of deposit");
        ERROR_VALUES.put(84, "Exceeded number of sent inscriptions");
        // The second band starts at 1000 and runs without gaps up to 1034.
        ERROR_VALUES.put(1000, "Initiation error");
        ERROR_VALUES.put(1001, "RAM harm");
        ERROR_VALUES.put(1002, "Receipt already started");
        ERROR_VALUES.put(1003, "Lack of VAT rate identifier");
        ERROR_VALUES.put(1004, "Wrong discount");
        ERROR_VALUES.put(1005, "Wrong data");
        ERROR_VALUES.put(1006, "The printer is not in a fiscal mode");
        ERROR_VALUES.put(1007, "Non-programmed VAT rates");
        ERROR_VALUES.put(1008, "Full fiscal memory");
        ERROR_VALUES.put(1009, "Wrong control sum of RAM");
        ERROR_VALUES.put(1010, "Wrong control sum of database");
        ERROR_VALUES.put(1011, "Wrong control sum of header");
        ERROR_VALUES.put(1012, "Wrong control sum of cashier’s name");
        ERROR_VALUES.put(1013, "Wrong control sum of cash register number");
        ERROR_VALUES.put(1014, "Data updating failed");
        ERROR_VALUES.put(1015, "non-programmed unique number");
        ERROR_VALUES.put(1016, "Lack of fiscal memory");
        ERROR_VALUES.put(1017, "Lack of printing mechanism");
        ERROR_VALUES.put(1018, "Lack of display");
        ERROR_VALUES.put(1019, "Fiscal memory was changed");
        ERROR_VALUES.put(1020, "Identical VAT rates have already been programmed");
        ERROR_VALUES.put(1021, "The facility is only in a readout mode");
        ERROR_VALUES.put(1022, "Non-recognized Command");
        ERROR_VALUES.put(1023, "Wrong Command");
        ERROR_VALUES.put(1024, "Wrong range of report");
        ERROR_VALUES.put(1025, "Lack of report data in the given range");
        ERROR_VALUES.put(1026, "Overfilling of the transmission buffer");
        ERROR_VALUES.put(1027, "Non-finished fiscal mode");
        ERROR_VALUES.put(1028, "Harm of fiscal memory");
        ERROR_VALUES.put(1029, "Exceeded limit of limitations in fiscal memory");
        ERROR_VALUES.put(1030, "Harmed map of fiscal memory");
        ERROR_VALUES.put(1031, "Command sent in a wrong mode");
        ERROR_VALUES.put(1032, "Wrong frame indicator");
        ERROR_VALUES.put(1033, "*Fiscal memory is busy");
        ERROR_VALUES.put(1034, "**Fiscal printer is busy");
        // 1035 and 1036 are skipped, so decodeError(1035) returns null; the band continues from
        // 1037 to 1058.
        ERROR_VALUES.put(1037, "No paper");
        ERROR_VALUES.put(1038, "Error of electronic copy record");
        ERROR_VALUES.put(1039, "Error of memory card installation");
        ERROR_VALUES.put(1040, "Memory card was closed");
        ERROR_VALUES.put(1041, "Error of electronic copy verification");
        ERROR_VALUES.put(1042, "Pocket memory full");
        ERROR_VALUES.put(1043, "Non recorded electronic copy");
        ERROR_VALUES.put(1044, "Error of electronic copy printout");
        ERROR_VALUES.put(1045, "No card");
        ERROR_VALUES.put(1046, "No data");
        ERROR_VALUES.put(1047, "Lack of card readiness");
        ERROR_VALUES.put(1048, "Error of card closing");
        ERROR_VALUES.put(1049, "Error of card opening");
        ERROR_VALUES.put(1050, "Error of id.txt file");
        ERROR_VALUES.put(1051, "Error of no.txt file");
        ERROR_VALUES.put(1052, "Error of files base replaying");
        ERROR_VALUES.put(1053, "Error of memory card password");
        ERROR_VALUES.put(1054, "No access");
        ERROR_VALUES.put(1055, "Error of pocket memory");
        ERROR_VALUES.put(1056, "Error of pocket memory");
        ERROR_VALUES.put(1057, "Error of card base of electronic copy");
        ERROR_VALUES.put(1058, "Error of files base of electronic copy");
        // After 1058 the next entries are 1075 and 1076, so 1059 to 1074 have no text.
        ERROR_VALUES.put(1075, "Incorrect format of graphic header (e.g. too big dimensions)");
        ERROR_VALUES.put(1076, "Header already programmed, one must delete existing header and then program a new one");
        // 9999 is the highest key and stands alone, far from the other bands.
        ERROR_VALUES.put(9999, "Fatal error");
    }

    /**
     * Looks the code up with a single SparseArray.get, which gives null when the key is absent. So
     * decodeError(21) yields "Receipt was not started", while decodeError(60) yields null, and
     * callers must handle null before showing or concatenating the text.
     */
    public static String decodeError(int errorCode){
        return ERROR_VALUES.get(errorCode);
    }
}
