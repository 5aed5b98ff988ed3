// Stand-in for cz.obroria.blueterm.TransactionIn (Blueterm/Monet Bluetooth terminal SDK; not
// served by any registry): one operation for the terminal at a Bluetooth address.
package cz.obroria.blueterm;

public class TransactionIn {

    private final String blueHwAddress;
    private final TransactionCommand command;
    private final PosCallbacks callbacks;
    private int currency;
    private long amount;
    private String invoice;
    private String authCode;

    public TransactionIn(String blueHwAddress, TransactionCommand command, PosCallbacks callbacks) {
        this.blueHwAddress = blueHwAddress;
        this.command = command;
        this.callbacks = callbacks;
    }

    public String getBlueHwAddress() {
        return blueHwAddress;
    }

    public TransactionCommand getCommand() {
        return command;
    }

    public PosCallbacks getCallbacks() {
        return callbacks;
    }

    /** ISO 4217 numeric code, e.g. 203 for CZK. */
    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public int getCurrency() {
        return currency;
    }

    /** In cents. */
    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getAmount() {
        return amount;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
