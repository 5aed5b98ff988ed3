// Stand-in for tallerex.wormmanager.api.exceptions.SettingsReadingFailedException (Swissbit/Tallerex CHDU SDK; not served by
// any registry).
package tallerex.wormmanager.api.exceptions;

public class SettingsReadingFailedException extends WormException {
    public SettingsReadingFailedException(String message, int wormErrorCode) {
        super(message, wormErrorCode);
    }
}
