/*
 * Prints one sales item on an open fiscal receipt. The arguments are checked first, and each
 * failure returns its own extended error code. The item frame is then built: description, a zero
 * byte, quantity, unit name, " * ", unit price, an optional pending post line, and then ESC MFB1
 * 'a' price ESC MFB2 VAT letter ESC MFE. After the printer accepts it, the service transaction
 * records the item, which is how the open receipt's content is tracked. Success returns an
 * OutputCompleteEvent with a new output id.
 */
package pl.com.landetia.jpos.fp.pl.commands;

import jpos.FiscalPrinterConst;
import jpos.JposConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;

import pl.com.landetia.jpos.fp.FiscalPrinterService;
import pl.com.landetia.jpos.fp.Mfbo;
import pl.com.landetia.jpos.fp.commands.JPOSCommand;
import pl.com.landetia.jpos.utils.Conversion;
import pl.com.landetia.jpos.utils.Validation;

public class JPOSCommandPrintRecItem extends JPOSCommand {

    private String description;
    private long price;
    private int quantity;
    private int vatInfo;
    private long unitPrice;
    private String unitName;

    public JPOSCommandPrintRecItem(String description, long price, int quantity, int vatInfo, long unitPrice,
                                   String unitName) {
        super();
        this.description = description;
        this.price = price;
        this.quantity = quantity;
        this.vatInfo = vatInfo;
        this.unitPrice = unitPrice;
        this.unitName = unitName;
        // The command is marked as able to run asynchronously, which matches the
        // OutputCompleteEvent it returns on success.
        worksInAsync = true;
    }

    @Override
    public JposEvent execute(FiscalPrinterService service) throws Exception {

        // printer must be in fiscal receipt state
        if (service.getPrinterStateFast() != FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT) {
            return new ErrorEvent(service, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
        }
        if (!FiscalPrinterService.isQuantityValid(quantity)) {
            return new ErrorEvent(service, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_BAD_ITEM_QUANTITY, 0, 0);
        }
        if (!Validation.isPriceValid(price)) {
            return new ErrorEvent(service, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_BAD_PRICE, 0, 0);
        }
        if (!Validation.isPriceValid(unitPrice)) {
            return new ErrorEvent(service, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_BAD_PRICE, 0, 0);
        }
        if (!FiscalPrinterService.isDescriptionValid(description)) {
            return new ErrorEvent(service, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_BAD_ITEM_DESCRIPTION, 0, 0);
        }
        if (!FiscalPrinterService.isVATValueValid(vatInfo)) {
            return new ErrorEvent(service, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_BAD_VAT, 0, 0);
        }
        byte[] pom = {Mfbo.ESC, Mfbo.MFB, 'D'};
        byte[] buffer = pom;

        buffer = Conversion.joinBytes(buffer, Conversion.charToByte(description, Mfbo.CHARSET));
        // The zero byte separates the description from the quantity text.
        pom = new byte[1];
        pom[0] = 0;
        buffer = Conversion.joinBytes(buffer, pom);

        buffer = Conversion.joinBytes(buffer, Conversion.amount3decToString(quantity), Mfbo.CHARSET);
        buffer = Conversion.joinBytes(buffer, Conversion.charToByte(unitName, Mfbo.CHARSET));
        pom = new byte[]{0x20, 0x2A, 0x20};
        buffer = Conversion.joinBytes(buffer, pom);
        buffer = Conversion.joinBytes(buffer, Conversion.priceToString(unitPrice), Mfbo.CHARSET);
        // The post line is added only when the capability is on and a non-empty line is pending.
        // It is cleared before the send, so a failed send does not restore it.
        if (service.getCapPostPreLine()) {
            if (service.getPostLine() != null && service.getPostLine().length() > 0) {
                pom = new byte[]{Mfbo.LF, Mfbo.CR};
                buffer = Conversion.joinBytes(buffer, pom);
                buffer = Conversion.joinBytes(buffer, Conversion.charToByte(service.getPostLine(), Mfbo.CHARSET));
                service.setPostLine("");
            }
        }
        pom = new byte[]{Mfbo.ESC, Mfbo.MFB1};
        buffer = Conversion.joinBytes(buffer, pom);

        pom = new byte[1];
        pom[0] = 'a';
        buffer = Conversion.joinBytes(buffer, pom);

        buffer = Conversion.joinBytes(buffer, Conversion.priceToString(price), Mfbo.CHARSET);
        pom = new byte[]{Mfbo.ESC, Mfbo.MFB2};
        buffer = Conversion.joinBytes(buffer, pom);
        // The VAT ID is sent as a single letter byte between MFB2 and MFE.
        buffer = Conversion.joinBytes(buffer, Conversion.vatIdToLetterByte(vatInfo));
        pom = new byte[]{Mfbo.ESC, Mfbo.MFE};
        buffer = Conversion.joinBytes(buffer, pom);

        JposEvent evt = service.getDriver().getMfbo().callWithEvent(service, buffer);
        if (evt != null)
            return evt;

        // The transaction is updated only after the printer accepted the frame, so rejected items
        // do not count towards the receipt totals.
        service.getTransaction().item(vatInfo, price);
        service.getTransaction().setLastItemUnitName(unitName);
        service.getTransaction().setLastItemUnitPrice(unitPrice);
        service.getTransaction().setLastItemQuantity(quantity);
        service.getTransaction().setLastItemVat(vatInfo);
        // Each successful item takes the next output id from the driver.
        return new OutputCompleteEvent(service, service.getDriver().nextValueOutputId());
    }

    @Override
    public boolean isBusy(boolean b) {
        return b;
    }

}
