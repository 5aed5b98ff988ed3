// Stand-in for tallerex.wormmanager.api.exceptions.WormException (Swissbit/Tallerex CHDU SDK; not
// served by any registry): a failed operation on the WORM card, with the card's error code.
package tallerex.wormmanager.api.exceptions;

public class WormException extends Exception {
    private final int wormErrorCode;

    public WormException(String message, int wormErrorCode) {
        super(message);
        this.wormErrorCode = wormErrorCode;
    }

    public int getWormErrorCode() {
        return wormErrorCode;
    }
}
