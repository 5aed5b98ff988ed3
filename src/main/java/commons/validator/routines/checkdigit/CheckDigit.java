package commons.validator.routines.checkdigit;

/**
 * Calculates and validates the check digit of a code.
 */
public interface CheckDigit {

    /** The check digit for code, which must not contain one. */
    String calculate(String code) throws CheckDigitException;

    /** Whether code, including its check digit, is valid. */
    boolean isValid(String code);
}
