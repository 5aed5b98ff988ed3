package pl.com.landetia.jpos.utils;

/**
 * Checks of values before they are sent to the printer.
 */
public final class Validation {

    private Validation() {
    }

    /**
     * A price (4 implied decimals) must not be negative and may have at most 2 decimals.
     */
    public static boolean isPriceValid(long price) {
        return price >= 0 && price % 100 == 0;
    }

    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) return false;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) return false;
        }
        return true;
    }
}
