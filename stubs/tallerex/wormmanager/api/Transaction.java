// Stand-in for tallerex.wormmanager.api.Transaction (Swissbit/Tallerex CHDU SDK; not served by any
// registry): one record read back from the card, its payload one byte per short.
package tallerex.wormmanager.api;

public class Transaction {
    private final int numberOfBlocks;
    private final short[] payload;

    Transaction(int numberOfBlocks, short[] payload) {
        this.numberOfBlocks = numberOfBlocks;
        this.payload = payload;
    }

    public int getNumberOfBlocks() {
        return numberOfBlocks;
    }

    public short[] getPayload() {
        return payload;
    }
}
