/*
 * Classifies payment terminal result codes and maps them to string resources for user messages. A
 * static initializer fills three lookup tables once, when the class loads: the success set, the
 * set of codes that are not to be translated, and a SparseIntArray from code to string resource
 * id. Callers test a code with isSuccess, isOnline and shouldBeTranslated and fetch its message
 * with getMessageResource. The tables are private and no method here changes them after loading.
 */
package com.melbetix.storyouspay.model.terminal;

import android.util.SparseIntArray;

import com.melbetix.storyouspay.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TerminalCodes {

    /**
     * 0 is in the success set. The manual outcomes 10000 and 10001 are not; of the two, only 10001
     * is excluded from translation, and neither has a message resource.
     */
    public final static int TRANSACTION_OK = 0;
    public final static int TRANSACTION_MANUALLY_OK = 10000;
    public static final int TRANSACTION_MANUALLY_FAILED = 10001;

    /**
     * The two ends of the int range are used for unknown and cancelled, so they cannot clash with
     * bank codes or negative merchant errors; both have message resources.
     */
    public final static int UNKNOWN = Integer.MIN_VALUE;
    public final static int CANCELLED = Integer.MAX_VALUE;
    /**
     * TIMEOUT, TERMINAL_ERROR and TERMINAL_NOT_PAIRED reuse numbers from the bank code table and
     * so share its messages. TERMINAL_NOT_CONNECTED has no entry, so getMessageResource returns 0
     * for it.
     */
    public final static int TIMEOUT = 2008;
    public final static int TERMINAL_NOT_PAIRED = 4000;
    public static final int TERMINAL_ERROR = 3004;
    public static final int TERMINAL_NOT_CONNECTED = 4001;
    /**
     * UNVERIFIED and CUSTOM have no message resource and are listed as not to be translated.
     */
    public static final int UNVERIFIED = 9999;

    public static final int CUSTOM = 5000;

    /**
     * Negative merchant error codes, each mapped to its own term_err string. The sequence skips
     * -26 to -28 and ends with a split sale code of -99; being negative, all of them make isOnline
     * return false.
     */
    private static final int MERCH_ERR_USER = -1;
    private static final int MERCH_ERR_CANTDOIT = -2;
    private static final int MERCH_ERR_NOPARAM = -3;
    private static final int MERCH_ERR_KOPARAM = -4;
    private static final int MERCH_ERR_TABLE = -5;
    private static final int MERCH_ERR_DIAL = -6;
    private static final int MERCH_ERR_UNKNCARD = -7;
    private static final int MERCH_ERR_NOTPRIVILEGED = -8;
    private static final int MERCH_ERR_NOTVALID = -9;
    private static final int MERCH_ERR_EXPIRED = -10;
    private static final int MERCH_ERR_TOOYOUNG = -11;
    private static final int MERCH_ERR_TOOLITTLE = -12;
    private static final int MERCH_ERR_TOOBIG = -13;
    private static final int MERCH_ERR_SAMEPAN = -14;
    private static final int MERCH_ERR_SERVICE = -15;
    private static final int MERCH_ERR_PINPAD = -16;
    private static final int MERCH_ERR_TRANS_KEY = -17;
    private static final int MERCH_ERR_TIMEOUT = -18;
    private static final int MERCH_ERR_AUTH = -19;
    private static final int MERCH_ERR_FULL = -20;
    private static final int MERCH_ERR_INTERN = -21;
    private static final int MERCH_ERR_MASTER = -22;
    private static final int MERCH_ERR_SIGN = -23;
    private static final int MERCH_ERR_EMV = -24;
    private static final int MERCH_ERR_ARPC = -25;
    private static final int MERCH_ERR_BLOCK = -29;
    private static final int SPLIT_SALE = -99;

    /**
     * Code to string resource id. SparseIntArray keeps int keys unboxed and returns 0 for a
     * missing key.
     */
    private static final SparseIntArray TERMINAL_CODES = new SparseIntArray();
    /**
     * Holds boxed Integers, so contains compares by value for any int passed in.
     */
    private static final Set<Integer> SUCCESS_TERMINAL_CODES = new HashSet<>();
    private static final Set<Integer> NON_TRANSLATABLE_CODES = new HashSet<>();

    /**
     * True only for 0 through 10, the entries added in the static block; for example, 11 or 10000
     * gives false.
     */
    public static boolean isSuccess(int responseCode) {
        return SUCCESS_TERMINAL_CODES.contains(responseCode);
    }

    /**
     * True for every code except 9999, 5000 and 10001, including codes that have no message
     * resource at all.
     */
    public static boolean shouldBeTranslated(int code) {
        return !NON_TRANSLATABLE_CODES.contains(code);
    }

    /**
     * Returns 0, not null, for an unmapped code, because SparseIntArray.get yields 0 and it is
     * boxed into the Integer result. 0 is never a valid Android resource id, so it marks a missing
     * message. For example, 4001 gives 0, while 2008 gives bank_err_2008.
     */
    public static final Integer getMessageResource(int errorCode) {
        return TERMINAL_CODES.get(errorCode);
    }

    /**
     * Any non-negative code counts as online, including the success and bank codes. The negative
     * merchant errors and UNKNOWN do not, while CANCELLED, being Integer.MAX_VALUE, does.
     */
    public static boolean isOnline(int resultCode) {
        return resultCode >= 0;
    }


    static {
        // Collections.addAll boxes each int into the HashSet, which ignores duplicates, so listing
        // a code twice would change nothing.
        Collections.addAll(
                SUCCESS_TERMINAL_CODES
                , TRANSACTION_OK
                , 1
                , 2
                , 3
                , 4
                , 5
                , 6
                , 7
                , 8
                , 9
                , 10
        );

        // shouldBeTranslated reports false only for these three codes, none of which has an entry
        // in TERMINAL_CODES.
        Collections.addAll(
                NON_TRANSLATABLE_CODES,
                UNVERIFIED,
                CUSTOM,
                TRANSACTION_MANUALLY_FAILED
        );

        // put replaces any earlier value for the same key, so if a code were put twice the later
        // resource would win.
        TERMINAL_CODES.put(UNKNOWN, R.string.term_err_unknow);
        TERMINAL_CODES.put(CANCELLED, R.string.term_err_cancelled);


        TERMINAL_CODES.put(MERCH_ERR_USER, R.string.term_err_1);
        TERMINAL_CODES.put(MERCH_ERR_CANTDOIT, R.string.term_err_2);
        TERMINAL_CODES.put(MERCH_ERR_NOPARAM, R.string.term_err_3);
        TERMINAL_CODES.put(MERCH_ERR_KOPARAM, R.string.term_err_4);
        TERMINAL_CODES.put(MERCH_ERR_TABLE, R.string.term_err_5);
        TERMINAL_CODES.put(MERCH_ERR_DIAL, R.string.term_err_6);
        TERMINAL_CODES.put(MERCH_ERR_UNKNCARD, R.string.term_err_7);
        TERMINAL_CODES.put(MERCH_ERR_NOTPRIVILEGED, R.string.term_err_8);
        TERMINAL_CODES.put(MERCH_ERR_NOTVALID, R.string.term_err_9);
        TERMINAL_CODES.put(MERCH_ERR_EXPIRED, R.string.term_err_10);
        TERMINAL_CODES.put(MERCH_ERR_TOOYOUNG, R.string.term_err_11);
        TERMINAL_CODES.put(MERCH_ERR_TOOLITTLE, R.string.term_err_12);
        TERMINAL_CODES.put(MERCH_ERR_TOOBIG, R.string.term_err_13);
        TERMINAL_CODES.put(MERCH_ERR_SAMEPAN, R.string.term_err_14);
        TERMINAL_CODES.put(MERCH_ERR_SERVICE, R.string.term_err_15);
        TERMINAL_CODES.put(MERCH_ERR_PINPAD, R.string.term_err_16);
        TERMINAL_CODES.put(MERCH_ERR_TRANS_KEY, R.string.term_err_17);
        TERMINAL_CODES.put(MERCH_ERR_TIMEOUT, R.string.term_err_18);
        TERMINAL_CODES.put(MERCH_ERR_AUTH, R.string.term_err_19);
        TERMINAL_CODES.put(MERCH_ERR_FULL, R.string.term_err_20);
        TERMINAL_CODES.put(MERCH_ERR_INTERN, R.string.term_err_21);
        TERMINAL_CODES.put(MERCH_ERR_MASTER, R.string.term_err_22);
        TERMINAL_CODES.put(MERCH_ERR_SIGN, R.string.term_err_23);
        TERMINAL_CODES.put(MERCH_ERR_EMV, R.string.term_err_24);
        TERMINAL_CODES.put(MERCH_ERR_ARPC, R.string.term_err_25);
        TERMINAL_CODES.put(MERCH_ERR_BLOCK, R.string.term_err_29);
        TERMINAL_CODES.put(SPLIT_SALE, R.string.term_err_99);


        // Positive bank and terminal codes map to bank_err strings named after the code. Gaps such
        // as 65, 66 and 79 to 81 have no entry and resolve to 0.
        TERMINAL_CODES.put(50, R.string.bank_err_50);
        TERMINAL_CODES.put(51, R.string.bank_err_51);
        TERMINAL_CODES.put(52, R.string.bank_err_52);
        TERMINAL_CODES.put(53, R.string.bank_err_53);
        TERMINAL_CODES.put(54, R.string.bank_err_54);
        TERMINAL_CODES.put(55, R.string.bank_err_55);
        TERMINAL_CODES.put(56, R.string.bank_err_56);
        TERMINAL_CODES.put(57, R.string.bank_err_57);
        TERMINAL_CODES.put(58, R.string.bank_err_58);
        TERMINAL_CODES.put(59, R.string.bank_err_59);
        TERMINAL_CODES.put(60, R.string.bank_err_60);
        TERMINAL_CODES.put(61, R.string.bank_err_61);
        TERMINAL_CODES.put(62, R.string.bank_err_62);
        TERMINAL_CODES.put(63, R.string.bank_err_63);
        TERMINAL_CODES.put(64, R.string.bank_err_64);
        TERMINAL_CODES.put(67, R.string.bank_err_67);
        TERMINAL_CODES.put(68, R.string.bank_err_68);
        TERMINAL_CODES.put(69, R.string.bank_err_69);

        TERMINAL_CODES.put(70, R.string.bank_err_70);
        TERMINAL_CODES.put(71, R.string.bank_err_71);
        TERMINAL_CODES.put(72, R.string.bank_err_72);
        TERMINAL_CODES.put(73, R.string.bank_err_73);
        TERMINAL_CODES.put(74, R.string.bank_err_74);
        TERMINAL_CODES.put(75, R.string.bank_err_75);
        TERMINAL_CODES.put(76, R.string.bank_err_76);
        TERMINAL_CODES.put(77, R.string.bank_err_77);
        TERMINAL_CODES.put(78, R.string.bank_err_78);
        TERMINAL_CODES.put(82, R.string.bank_err_82);
        TERMINAL_CODES.put(84, R.string.bank_err_84);
        TERMINAL_CODES.put(86, R.string.bank_err_86);
        TERMINAL_CODES.put(88, R.string.bank_err_88);
        TERMINAL_CODES.put(89, R.string.bank_err_89);

        TERMINAL_CODES.put(90, R.string.bank_err_90);
        TERMINAL_CODES.put(91, R.string.bank_err_91);
        TERMINAL_CODES.put(92, R.string.bank_err_92);
        TERMINAL_CODES.put(93, R.string.bank_err_93);
        TERMINAL_CODES.put(94, R.string.bank_err_94);
        TERMINAL_CODES.put(95, R.string.bank_err_95);
        TERMINAL_CODES.put(96, R.string.bank_err_96);
        TERMINAL_CODES.put(97, R.string.bank_err_97);
        TERMINAL_CODES.put(98, R.string.bank_err_98);
        TERMINAL_CODES.put(99, R.string.bank_err_99);

        // 100 to 113 are contiguous; 114, 116 to 119, 121 to 129 and 135 to 149 are absent and
        // resolve to 0.
        TERMINAL_CODES.put(100, R.string.bank_err_100);
        TERMINAL_CODES.put(101, R.string.bank_err_101);
        TERMINAL_CODES.put(102, R.string.bank_err_102);
        TERMINAL_CODES.put(103, R.string.bank_err_103);
        TERMINAL_CODES.put(104, R.string.bank_err_104);
        TERMINAL_CODES.put(105, R.string.bank_err_105);
        TERMINAL_CODES.put(106, R.string.bank_err_106);
        TERMINAL_CODES.put(107, R.string.bank_err_107);
        TERMINAL_CODES.put(108, R.string.bank_err_108);
        TERMINAL_CODES.put(109, R.string.bank_err_109);
        TERMINAL_CODES.put(110, R.string.bank_err_110);
        TERMINAL_CODES.put(111, R.string.bank_err_111);
        TERMINAL_CODES.put(112, R.string.bank_err_112);
        TERMINAL_CODES.put(113, R.string.bank_err_113);
        TERMINAL_CODES.put(115, R.string.bank_err_115);
        TERMINAL_CODES.put(120, R.string.bank_err_120);
        TERMINAL_CODES.put(130, R.string.bank_err_130);
        TERMINAL_CODES.put(131, R.string.bank_err_131);
        TERMINAL_CODES.put(132, R.string.bank_err_132);
        TERMINAL_CODES.put(133, R.string.bank_err_133);
        TERMINAL_CODES.put(134, R.string.bank_err_134);
        TERMINAL_CODES.put(150, R.string.bank_err_150);

        TERMINAL_CODES.put(200, R.string.bank_err_200);
        TERMINAL_CODES.put(201, R.string.bank_err_201);
        TERMINAL_CODES.put(202, R.string.bank_err_202);


        // 203 is skipped, so getMessageResource(203) returns 0.
        TERMINAL_CODES.put(204, R.string.bank_err_204);
        TERMINAL_CODES.put(205, R.string.bank_err_205);
        TERMINAL_CODES.put(206, R.string.bank_err_206);
        TERMINAL_CODES.put(207, R.string.bank_err_207);
        TERMINAL_CODES.put(208, R.string.bank_err_208);
        TERMINAL_CODES.put(209, R.string.bank_err_209);

        // 251 and 252 stand alone; 210 to 250 have no entry.
        TERMINAL_CODES.put(251, R.string.bank_err_251);
        TERMINAL_CODES.put(252, R.string.bank_err_252);

        TERMINAL_CODES.put(400, R.string.bank_err_400);
        TERMINAL_CODES.put(401, R.string.bank_err_401);
        TERMINAL_CODES.put(402, R.string.bank_err_402);
        TERMINAL_CODES.put(403, R.string.bank_err_403);
        TERMINAL_CODES.put(404, R.string.bank_err_404);
        TERMINAL_CODES.put(405, R.string.bank_err_405);
        TERMINAL_CODES.put(406, R.string.bank_err_406);
        TERMINAL_CODES.put(407, R.string.bank_err_407);
        TERMINAL_CODES.put(408, R.string.bank_err_408);

        TERMINAL_CODES.put(898, R.string.bank_err_898);

        TERMINAL_CODES.put(900, R.string.bank_err_900);
        TERMINAL_CODES.put(901, R.string.bank_err_901);
        TERMINAL_CODES.put(902, R.string.bank_err_902);
        TERMINAL_CODES.put(903, R.string.bank_err_903);
        TERMINAL_CODES.put(904, R.string.bank_err_904);
        TERMINAL_CODES.put(905, R.string.bank_err_905);
        TERMINAL_CODES.put(906, R.string.bank_err_906);
        TERMINAL_CODES.put(907, R.string.bank_err_907);
        TERMINAL_CODES.put(908, R.string.bank_err_908);
        TERMINAL_CODES.put(909, R.string.bank_err_909);

        TERMINAL_CODES.put(910, R.string.bank_err_910);
        TERMINAL_CODES.put(911, R.string.bank_err_911);
        TERMINAL_CODES.put(912, R.string.bank_err_912);
        // 1000 to 1013 each have their own string. The 1000 message is also reused below for 3001
        // and 3002.
        TERMINAL_CODES.put(1000, R.string.bank_err_1000);
        TERMINAL_CODES.put(1001, R.string.bank_err_1001);
        TERMINAL_CODES.put(1002, R.string.bank_err_1002);
        TERMINAL_CODES.put(1003, R.string.bank_err_1003);
        TERMINAL_CODES.put(1004, R.string.bank_err_1004);
        TERMINAL_CODES.put(1005, R.string.bank_err_1005);
        TERMINAL_CODES.put(1006, R.string.bank_err_1006);
        TERMINAL_CODES.put(1007, R.string.bank_err_1007);
        TERMINAL_CODES.put(1008, R.string.bank_err_1008);
        TERMINAL_CODES.put(1009, R.string.bank_err_1009);
        TERMINAL_CODES.put(1010, R.string.bank_err_1010);
        TERMINAL_CODES.put(1011, R.string.bank_err_1011);
        TERMINAL_CODES.put(1012, R.string.bank_err_1012);
        TERMINAL_CODES.put(1013, R.string.bank_err_1013);

        TERMINAL_CODES.put(2001, R.string.bank_err_2001);
        TERMINAL_CODES.put(2002, R.string.bank_err_2002);
        TERMINAL_CODES.put(2003, R.string.bank_err_2003);
        TERMINAL_CODES.put(2004, R.string.bank_err_2004);
        TERMINAL_CODES.put(2005, R.string.bank_err_2005);
        TERMINAL_CODES.put(2006, R.string.bank_err_2006);
        TERMINAL_CODES.put(2007, R.string.bank_err_2007);
        // TIMEOUT is 2008, so this keeps the run 2001 to 2010 unbroken.
        TERMINAL_CODES.put(TIMEOUT, R.string.bank_err_2008);
        TERMINAL_CODES.put(2009, R.string.bank_err_2009);
        // 2010 shares the 2009 message rather than having its own.
        TERMINAL_CODES.put(2010, R.string.bank_err_2009);


        // 3001 and 3002 reuse the 1000 message instead of their own strings.
        TERMINAL_CODES.put(3001, R.string.bank_err_1000);
        TERMINAL_CODES.put(3002, R.string.bank_err_1000);

        TERMINAL_CODES.put(3003, R.string.bank_err_3003);
        // TERMINAL_ERROR is 3004, placed inside the 3003 to 3006 run.
        TERMINAL_CODES.put(TERMINAL_ERROR, R.string.bank_err_3004);
        TERMINAL_CODES.put(3005, R.string.bank_err_3005);
        TERMINAL_CODES.put(3006, R.string.bank_err_3006);
        // 3100 to 3123 each map to their own string; 3007 to 3099 are unmapped.
        TERMINAL_CODES.put(3100, R.string.bank_err_3100);
        TERMINAL_CODES.put(3101, R.string.bank_err_3101);
        TERMINAL_CODES.put(3102, R.string.bank_err_3102);
        TERMINAL_CODES.put(3103, R.string.bank_err_3103);
        TERMINAL_CODES.put(3104, R.string.bank_err_3104);
        TERMINAL_CODES.put(3105, R.string.bank_err_3105);
        TERMINAL_CODES.put(3106, R.string.bank_err_3106);
        TERMINAL_CODES.put(3107, R.string.bank_err_3107);
        TERMINAL_CODES.put(3108, R.string.bank_err_3108);
        TERMINAL_CODES.put(3109, R.string.bank_err_3109);
        TERMINAL_CODES.put(3110, R.string.bank_err_3110);
        TERMINAL_CODES.put(3111, R.string.bank_err_3111);
        TERMINAL_CODES.put(3112, R.string.bank_err_3112);
        TERMINAL_CODES.put(3113, R.string.bank_err_3113);
        TERMINAL_CODES.put(3114, R.string.bank_err_3114);
        TERMINAL_CODES.put(3115, R.string.bank_err_3115);
        TERMINAL_CODES.put(3116, R.string.bank_err_3116);
        TERMINAL_CODES.put(3117, R.string.bank_err_3117);
        TERMINAL_CODES.put(3118, R.string.bank_err_3118);
        TERMINAL_CODES.put(3119, R.string.bank_err_3119);
        TERMINAL_CODES.put(3120, R.string.bank_err_3120);
        TERMINAL_CODES.put(3121, R.string.bank_err_3121);
        TERMINAL_CODES.put(3122, R.string.bank_err_3122);
        TERMINAL_CODES.put(3123, R.string.bank_err_3123);
        // TERMINAL_NOT_PAIRED is 4000. The next number, TERMINAL_NOT_CONNECTED (4001), is not
        // added, so it falls back to 0.
        TERMINAL_CODES.put(TERMINAL_NOT_PAIRED, R.string.bank_err_4000);
    }

    public @interface ResponseCodes {
    }

}
