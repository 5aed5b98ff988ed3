package commons.validator.routines.checkdigit;

/**
 * Check digit routines that sum weighted digit values modulo a fixed modulus. Subclasses give the
 * weight of each position (weightedValue) and may map characters to values (toInt). A code is
 * valid when its weighted sum, check digit included, is a multiple of the modulus.
 */
public abstract class ModulusCheckDigit implements CheckDigit {

    private final int modulus;

    public ModulusCheckDigit(int modulus) {
        this.modulus = modulus;
    }

    public int getModulus() {
        return modulus;
    }

    public boolean isValid(String code) {
        if (code == null || code.length() == 0) {
            return false;
        }
        try {
            return calculateModulus(code, true) == 0;
        } catch (CheckDigitException ex) {
            return false;
        }
    }

    public String calculate(String code) throws CheckDigitException {
        if (code == null || code.length() == 0) {
            throw new CheckDigitException("Code is missing");
        }
        int modulusResult = calculateModulus(code, false);
        int charValue = (modulus - modulusResult) % modulus;
        return toCheckDigit(charValue);
    }

    /** Weighted sum modulo the modulus; positions count from 1 at each end. */
    protected int calculateModulus(String code, boolean includesCheckDigit) throws CheckDigitException {
        int total = 0;
        for (int i = 0; i < code.length(); i++) {
            int lth = code.length() + (includesCheckDigit ? 0 : 1);
            int leftPos = i + 1;
            int rightPos = lth - i;
            int charValue = toInt(code.charAt(i), leftPos, rightPos);
            total += weightedValue(charValue, leftPos, rightPos);
        }
        if (total == 0) {
            throw new CheckDigitException("Invalid code, sum is zero");
        }
        return total % modulus;
    }

    protected abstract int weightedValue(int charValue, int leftPos, int rightPos)
            throws CheckDigitException;

    /** Decimal digit value of character. */
    protected int toInt(char character, int leftPos, int rightPos) throws CheckDigitException {
        if (Character.isDigit(character)) {
            return Character.getNumericValue(character);
        }
        throw new CheckDigitException("Invalid Character[" + leftPos + "] = '" + character + "'");
    }

    /** Character form of a check digit value: 0-9, or X for 10. */
    protected String toCheckDigit(int charValue) throws CheckDigitException {
        if (charValue >= 0 && charValue <= 9) {
            return Integer.toString(charValue);
        }
        if (charValue == 10) {
            return "X";
        }
        throw new CheckDigitException("Invalid Check Digit Value =" + charValue);
    }
}
