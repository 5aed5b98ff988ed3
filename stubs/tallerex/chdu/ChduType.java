// Stand-in for tallerex.chdu.ChduType (Tallerex CHDU SDK; not served by any registry): what a
// record sent to the card is.
package tallerex.chdu;

public enum ChduType {
    SendPrint
}
