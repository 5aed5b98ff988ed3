package pl.com.landetia.jpos.fp;

/**
 * A bottle deposit line: type (1 taken, 2 returned), quantity with 3 implied decimals and unit
 * amount with 4 implied decimals (JavaPOS currency).
 */
public class DepositItem {

    private final int type;
    private final long quantity;
    private final long amount;

    public DepositItem(int type, long quantity, long amount) {
        this.type = type;
        this.quantity = quantity;
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public long getQuantity() {
        return quantity;
    }

    public long getAmount() {
        return amount;
    }
}
