package commons.validator.routines.checkdigit;

/**
 * ISBN-10 Check Digit calculation/validation.
 * <p>
 * ISBN-10 consists of nine decimal digits plus a check digit (which can be a
 * 0-9 or X).
 * <p>
 * For example:
 * 
 * <pre>
 *  ISBN 0-306-40615-?
 * </pre>
 * 
 * The <em>checkdigit</em> can be calculated using Modulus 11.
 * <p>
 * The ISBN-10 code is <em>weighted</em> so <em>position 1</em> is multiplied by
 * 10, <em>position 2</em> by 9, ... <em>position 9</em> by 2 before summation.
 * The sum of these values plus the <em>checkdigit</em> should be a multiple of
 * 11 (i.e. Modulus 11 == 0).
 * <p>
 * <strong>Note:</strong> In the event the Modulus 11 result is 10, an upper
 * case X is used as the check-digit.
 */
public final class ISBN10CheckDigit extends ModulusCheckDigit {

    /**
     * The singleton instance.
     */
    public static final CheckDigit ISBN10_CHECK_DIGIT = new ISBN10CheckDigit();

    /**
     * Construct a Check Digit calculation routine for ISBN-10.
     */
    public ISBN10CheckDigit() {
        // All weighted sums are taken modulo 11, so a remainder of 10 needs the extra symbol X as
        // its digit.
        super(11);
    }

    /**
     * Convert the character to the appropriate integer value.
     * 
     * @param character
     *            The character to convert.
     * @param leftPos
     *            The <em>left</em> position in the code
     * @param rightPos
     *            The <em>right</em> position in the code
     * @return the converted value.
     * @throws CheckDigitException
     *             if the character is not a valid value.
     */
    @Override
    protected int toInt(char character, int leftPos, int rightPos)
            throws CheckDigitException {
        // X counts as 10 only in the rightmost, check-digit position; anywhere else the base
        // conversion decides.
        if (rightPos == 1 && character == 'X') {
            return 10;
        }
        return super.toInt(character, leftPos, rightPos);
    }

    /**
     * Convert an integer value to a character at a specified position.
     * 
     * @param charValue
     *            The integer value of the character.
     * @return The converted character.
     * @throws CheckDigitException
     *             if an error occurs.
     */
    @Override
    protected String toCheckDigit(int charValue)
            throws CheckDigitException {
        if (charValue == 10) {
            return "X";
        }
        return super.toCheckDigit(charValue);
    }

    /**
     * Calculates the <em>weighted</em> value of a character in the
     * <em>code</em> at a specified position.
     * <p>
     * For ISBN-10 digits are weighted by their (1-based) position from right to
     * left, starting with a weight of 2; i.e.
     * 
     * <pre>
     *   
     *    &quot;F&quot; * 2 + &quot;E&quot; * 3 + &quot;D&quot; * 4 + &quot;C&quot; * 5 + &quot;B&quot; * 6 + &quot;A&quot; * 7 + &quot;9&quot; * 8 + &quot;8&quot; * 9
     *   
     * </pre>
     * 
     * @param charValue
     *            The numeric value of the character.
     * @param leftPos
     *            The position of the (entire) character from left to right.
     * @param rightPos
     *            The positions of the (entire) character from right to left.
     * @return The weighted value of the character.
     */
    @Override
    protected int weightedValue(int charValue, int leftPos, int rightPos) {
        // Weight equals the position counted from the right, so the check digit weighs 1. For
        // 0-306-40615 the sum is 130; check digit 2 makes 132, a multiple of 11.
        return (charValue * (rightPos));
    }

}
