// Stand-in for tallerex.wormmanager.api.exceptions.RebootRequiredException (Swissbit/Tallerex CHDU SDK; not served by
// any registry).
package tallerex.wormmanager.api.exceptions;

public class RebootRequiredException extends WormException {
    public RebootRequiredException(String message, int wormErrorCode) {
        super(message, wormErrorCode);
    }
}
