/*
 * Enumerates service error codes, marks which ones concern certificates or signatures, and maps a
 * code string back to its constant.
 */
package eu.zentadex.hr.model;

import eu.zentadex.model.IServiceError;

public enum GreskaServisa implements IServiceError {
    XML_GRESKA("s001", false), CERT_CA("s002", true),
    CERT_NAZIV("s003", true), NEISPRAVAN_POTPIS("s004", true),
    NEISPRAVAN_OIB("s005", false), SISTEMSKA_POGRESKA("s006", false),
    NEPOZNATI_KOD("s???", false);

    /**
     * Searches every constant in turn; an unmatched code, a null code and the literal "s???" all
     * return NEPOZNATI_KOD.
     */
    public static GreskaServisa findByCode(String code) {
        for (GreskaServisa g : GreskaServisa.values()) {
            if (g.code().equals(code)) {
                return g;
            }
        }
        return GreskaServisa.NEPOZNATI_KOD;
    }

    private String code;

    /**
     * True only for the s002, s003 and s004 entries.
     */
    private boolean signatureProblem;

    private GreskaServisa(String code, boolean signatureProblem) {
        this.code = code;
        this.signatureProblem = signatureProblem;
    }

    @Override
    public String code() {
        return this.code;
    }

    public boolean isSignatureProblem() {
        return this.signatureProblem;
    }

}
