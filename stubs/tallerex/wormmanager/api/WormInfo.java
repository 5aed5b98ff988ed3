// Stand-in for tallerex.wormmanager.api.WormInfo (Swissbit/Tallerex CHDU SDK; not served by any
// registry): what the card reports about itself, read from the stand-in card.
package tallerex.wormmanager.api;

public class WormInfo {
    private final String printableUniqueId;
    private final int currentNumberOfBlocks;
    private final int totalNumberOfBlocks;
    private final boolean bit32;
    private final boolean cardFused;

    WormInfo(String printableUniqueId, int currentNumberOfBlocks, int totalNumberOfBlocks,
            boolean bit32, boolean cardFused) {
        this.printableUniqueId = printableUniqueId;
        this.currentNumberOfBlocks = currentNumberOfBlocks;
        this.totalNumberOfBlocks = totalNumberOfBlocks;
        this.bit32 = bit32;
        this.cardFused = cardFused;
    }

    public String getPrintableUniqueId() {
        return printableUniqueId;
    }

    /** Blocks written so far (block 0 is the card's own header block). */
    public int getCurrentNumberOfBlocks() {
        return currentNumberOfBlocks;
    }

    public int getTotalNumberOfBlocks() {
        return totalNumberOfBlocks;
    }

    /** Whether transaction headers carry a 4-byte length (else 2 bytes). */
    public boolean isBit32() {
        return bit32;
    }

    public boolean isCardFused() {
        return cardFused;
    }
}
