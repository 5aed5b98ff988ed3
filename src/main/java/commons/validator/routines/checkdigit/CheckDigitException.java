package commons.validator.routines.checkdigit;

/**
 * A code that a check digit routine cannot process.
 */
public class CheckDigitException extends Exception {

    private static final long serialVersionUID = -3519894732624685477L;

    public CheckDigitException(String msg) {
        super(msg);
    }
}
