// Stand-in for cz.obroria.blueterm.TransactionCommand (Blueterm/Monet Bluetooth terminal SDK; not
// served by any registry): the terminal operations.
package cz.obroria.blueterm;

public enum TransactionCommand {
    MBCA_PAY("PAY"),
    MBCA_BALANCING("BALANCING"),
    MBCA_LAST_TRAN("LAST_TRAN"),
    MBCA_REVERSAL("REVERSAL"),
    MBCA_HANDSHAKE("HANDSHAKE"),
    MBCA_INFO("INFO"),
    MAINTENANCE_UPDATE("UPDATE"),
    MBCA_PARAMETERS("PARAMETERS");

    private final String operation;

    TransactionCommand(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }
}
