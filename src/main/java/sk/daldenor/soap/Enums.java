/*
 * Holds the schema's enumerated values as Java enums, each pairing a constant with an integer code
 * that counts up from 0 in declaration order. Every fromString compares the given text
 * case-sensitively against each constant's XML text and returns the match, or null when none fits.
 * A null argument throws NullPointerException because equals is called on it. VatRateType differs
 * because its XML text is not a valid Java name, so it stores that text separately and returns it
 * from toString.
 */
package sk.daldenor.soap;

public class Enums {

    public static enum OKPEncodingType {
        base16(0);

        /**
         * The code is set by the constructor; in each single-constant enum it is 0.
         */
        private int code;

        private OKPEncodingType(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        /**
         * Only the exact text "base16" matches, so "BASE16" or a value with a trailing space
         * yields null.
         */
        public static OKPEncodingType fromString(String val) {
            if (val.equals("base16"))
                return OKPEncodingType.base16;
            return null;
        }
    }

    public static enum OKPDigestType {
        SHA1(0);

        private int code;

        private OKPDigestType(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        public static OKPDigestType fromString(String val) {
            if (val.equals("SHA1"))
                return OKPDigestType.SHA1;
            return null;
        }
    }

    public static enum PKPEncodingType {
        base64(0);

        private int code;

        private PKPEncodingType(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        public static PKPEncodingType fromString(String val) {
            if (val.equals("base64"))
                return PKPEncodingType.base64;
            return null;
        }
    }

    public static enum PKPCipherType {
        RSA2048(0);

        private int code;

        private PKPCipherType(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        public static PKPCipherType fromString(String val) {
            if (val.equals("RSA2048"))
                return PKPCipherType.RSA2048;
            return null;
        }
    }

    public static enum PKPDigestType {
        SHA256(0);

        private int code;

        private PKPDigestType(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        public static PKPDigestType fromString(String val) {
            if (val.equals("SHA256"))
                return PKPDigestType.SHA256;
            return null;
        }
    }

    public static enum ItemTypeType {
        /**
         * Codes follow declaration order, so K is 0 and VP is 6.
         */
        K(0), VO(1), V(2), O(3), Z(4), OZ(5), VP(6);

        private int code;

        private ItemTypeType(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        /**
         * Each test is an exact match, so "V" matches only V and never VO or VP. The order of the
         * checks does not matter because no two strings are equal.
         */
        public static ItemTypeType fromString(String val) {
            if (val.equals("K"))
                return ItemTypeType.K;
            if (val.equals("VO"))
                return ItemTypeType.VO;
            if (val.equals("V"))
                return ItemTypeType.V;
            if (val.equals("O"))
                return ItemTypeType.O;
            if (val.equals("Z"))
                return ItemTypeType.Z;
            if (val.equals("OZ"))
                return ItemTypeType.OZ;
            if (val.equals("VP"))
                return ItemTypeType.VP;
            return null;
        }
    }

    public static enum VatRateType {
        /**
         * Each constant carries both a code and its XML text; for example, _10_x002E_00 has code 1
         * and text "10.00".
         */
        _20_x002E_00(0, "20.00"), _10_x002E_00(1, "10.00"), _0_x002E_00(2,
                "0.00");

        private int code;
        private String xmlValue;

        private VatRateType(int c, String xmlVal) {
            code = c;
            xmlValue = xmlVal;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns the XML text instead of the constant name, so string concatenation or writing
         * the value as text yields "20.00" rather than the Java identifier.
         */
        @Override
        public String toString() {
            return xmlValue;
        }

        /**
         * Parsing is by exact text: "20.00" matches, but "20" or "20.0" returns null because no
         * numeric comparison is done.
         */
        public static VatRateType fromString(String val) {
            if (val.equals("20.00"))
                return VatRateType._20_x002E_00;
            if (val.equals("10.00"))
                return VatRateType._10_x002E_00;
            if (val.equals("0.00"))
                return VatRateType._0_x002E_00;
            return null;
        }
    }

    public static enum ReceiptTypeType {
        /**
         * Codes run from 0 to 4 in declaration order, with PD as 0 and VK as 4.
         */
        PD(0), UF(1), ND(2), VY(3), VK(4);

        private int code;

        private ReceiptTypeType(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        public static ReceiptTypeType fromString(String val) {
            if (val.equals("PD"))
                return ReceiptTypeType.PD;
            if (val.equals("UF"))
                return ReceiptTypeType.UF;
            if (val.equals("ND"))
                return ReceiptTypeType.ND;
            if (val.equals("VY"))
                return ReceiptTypeType.VY;
            if (val.equals("VK"))
                return ReceiptTypeType.VK;
            return null;
        }
    }

    public static enum CustomerIdTypeType {
        /**
         * IC_DPH appears here with code 2 and in SellerIdTypeType with code 1. The two enums are
         * separate types, and their codes are not interchangeable.
         */
        ICO(0), DIC(1), IC_DPH(2), INE(3);

        private int code;

        private CustomerIdTypeType(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        public static CustomerIdTypeType fromString(String val) {
            if (val.equals("ICO"))
                return CustomerIdTypeType.ICO;
            if (val.equals("DIC"))
                return CustomerIdTypeType.DIC;
            if (val.equals("IC_DPH"))
                return CustomerIdTypeType.IC_DPH;
            if (val.equals("INE"))
                return CustomerIdTypeType.INE;
            return null;
        }
    }

    public static enum SpecialRegulationType {
        /**
         * Six constants with codes 0 through 5; fromString below checks them in the same order.
         */
        PDP(0), OOD(1), CK(2), PT(3), UD(4), ZPS(5);

        private int code;

        private SpecialRegulationType(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        public static SpecialRegulationType fromString(String val) {
            if (val.equals("PDP"))
                return SpecialRegulationType.PDP;
            if (val.equals("OOD"))
                return SpecialRegulationType.OOD;
            if (val.equals("CK"))
                return SpecialRegulationType.CK;
            if (val.equals("PT"))
                return SpecialRegulationType.PT;
            if (val.equals("UD"))
                return SpecialRegulationType.UD;
            if (val.equals("ZPS"))
                return SpecialRegulationType.ZPS;
            return null;
        }
    }

    /**
     * Code 0 is DIC and code 1 is IC_DPH.
     */
    public static enum SellerIdTypeType {
        DIC(0), IC_DPH(1);

        private int code;

        private SellerIdTypeType(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        public static SellerIdTypeType fromString(String val) {
            if (val.equals("DIC"))
                return SellerIdTypeType.DIC;
            if (val.equals("IC_DPH"))
                return SellerIdTypeType.IC_DPH;
            return null;
        }
    }

}
