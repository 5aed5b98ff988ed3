// Stand-in for tallerex.wormmanager.api.exceptions.CardNotFoundException (Swissbit/Tallerex CHDU SDK; not served by
// any registry).
package tallerex.wormmanager.api.exceptions;

public class CardNotFoundException extends WormException {
    public CardNotFoundException(String message, int wormErrorCode) {
        super(message, wormErrorCode);
    }
}
