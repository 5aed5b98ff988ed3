/*
 * Applies a subtotal discount or surcharge, by amount or by percentage, to the open fiscal
 * receipt. execute checks the printer state and the adjustment type, builds one escape-framed
 * command from the type and the value, and sends it through the driver's Mfbo. The shared
 * transaction is updated after the printer accepts the command; for amount types it is also called
 * once beforehand with the flag false, and both calls share one result array.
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

public class JPOSCommandPrintRecSubtotalAdjustment  extends JPOSCommand {

	private int adjustmentType;
	private long amount;

	public JPOSCommandPrintRecSubtotalAdjustment(int _adjustmentType, String _description, long _amount) {
		adjustmentType = _adjustmentType;
		amount = _amount;
	    worksInAsync = true;
	}
	
	/**
	 * Busy only when run asynchronously, matching the worksInAsync flag set in the constructor.
	 */
	@Override
    public boolean isBusy(boolean isAsync) {
        return isAsync;
    }

	@Override
	public JposEvent execute(FiscalPrinterService fpService) throws Exception {
		FiscalPrinterService.logger.infoExecutingMethod("PrintRecSubtotalAdjustment");

		// The same array object reaches both the pre-send and the post-send adjust call for amount
		// types.
		long[] ret = new long[7];
		int printerState = fpService.getPrinterStateExt();
		// A negative state is reported as JPOS_E_NOHARDWARE; any state other than fiscal receipt
		// is a wrong-state error.
		if (printerState<0) {
			return new ErrorEvent(fpService, JposConst.JPOS_E_NOHARDWARE, 0, 0, 0);
		} else if (printerState != FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT) {
			FiscalPrinterService.logger.errorWrongState("PrintRecSubtotalAdjustment", printerState);
			return new ErrorEvent(fpService, JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
		}

		// inna walidacja
		if (adjustmentType!=FiscalPrinterConst.FPTR_AT_AMOUNT_DISCOUNT
				&& adjustmentType!=FiscalPrinterConst.FPTR_AT_AMOUNT_SURCHARGE
				&& adjustmentType!=FiscalPrinterConst.FPTR_AT_PERCENTAGE_DISCOUNT
				&& adjustmentType!=FiscalPrinterConst.FPTR_AT_PERCENTAGE_SURCHARGE) {
			FiscalPrinterService.logger.errorWrongParameter("PrintRecSubtotalAdjustment", "AdjustmentType", "invalid");
			ErrorEvent ev = new ErrorEvent(fpService, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
			return ev;
		}

		// Only the two amount types touch the transaction before sending; percentage types go
		// straight to building the command.
		switch (adjustmentType) {
		case FiscalPrinterConst.FPTR_AT_AMOUNT_DISCOUNT:
			fpService.getTransaction().adjustDiscountAmount(amount, ret, false);
			break;
		case FiscalPrinterConst.FPTR_AT_AMOUNT_SURCHARGE:
			fpService.getTransaction().adjustSurchargeAmount(amount, ret, false);
			break;
		}
		
		// An amount discount becomes ESC MFB 'f' 'a' ESC MFB1 'a' price ESC MFE, and a percentage
		// surcharge becomes ESC MFB 'F' 'U' ESC MFB1 percent '%' ESC MFE.
		byte[] commandBuffer = new byte[]{ Mfbo.ESC, Mfbo.MFB };
		switch (adjustmentType) {
		case FiscalPrinterConst.FPTR_AT_AMOUNT_DISCOUNT:
		case FiscalPrinterConst.FPTR_AT_AMOUNT_SURCHARGE:
			commandBuffer = Conversion.joinBytes(commandBuffer, new byte[]{ 'f' });
			commandBuffer = Conversion.joinBytes(commandBuffer, (adjustmentType==FiscalPrinterConst.FPTR_AT_AMOUNT_DISCOUNT ? new byte[]{ 'a' } : new byte[]{ 'u' } ));
			commandBuffer = Conversion.joinBytes(commandBuffer, new byte[]{ Mfbo.ESC, Mfbo.MFB1, 'a' });
			break;
		case FiscalPrinterConst.FPTR_AT_PERCENTAGE_DISCOUNT:
		case FiscalPrinterConst.FPTR_AT_PERCENTAGE_SURCHARGE:
			commandBuffer = Conversion.joinBytes(commandBuffer, new byte[]{ 'F' });
			commandBuffer = Conversion.joinBytes(commandBuffer, (adjustmentType==FiscalPrinterConst.FPTR_AT_PERCENTAGE_DISCOUNT ? new byte[]{ 'A' } : new byte[]{ 'U' } ));
			commandBuffer = Conversion.joinBytes(commandBuffer, new byte[]{Mfbo.ESC, Mfbo.MFB1 });
			break;
		default:
			FiscalPrinterService.logger.errorWrongParameter("PrintRecSubtotalAdjustment", "AdjustmentType", "invalid");
			ErrorEvent ev = new ErrorEvent(fpService, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
			return ev;
		}
		switch (adjustmentType) {
		case FiscalPrinterConst.FPTR_AT_PERCENTAGE_SURCHARGE:
		case FiscalPrinterConst.FPTR_AT_PERCENTAGE_DISCOUNT:
			// The same amount field is formatted as a percentage here and as a price for amount
			// types, so its meaning depends on adjustmentType.
			commandBuffer = Conversion.joinBytes(commandBuffer, Conversion.charToByte(Conversion.percentToString(amount), Mfbo.CHARSET));
			commandBuffer = Conversion.joinBytes(commandBuffer, new byte[]{ '%' });
			break;
		case FiscalPrinterConst.FPTR_AT_AMOUNT_DISCOUNT:
		case FiscalPrinterConst.FPTR_AT_AMOUNT_SURCHARGE:
			commandBuffer = Conversion.joinBytes(commandBuffer, Conversion.charToByte(Conversion.priceToString(amount), Mfbo.CHARSET));
			break;
		}
		commandBuffer = Conversion.joinBytes(commandBuffer, new byte[]{ Mfbo.ESC, Mfbo.MFE });

		// A non-null event is a printer error and is returned as is, so the post-send transaction
		// update below never runs.
		JposEvent ev = fpService.getDriver().getMfbo().callWithEvent(fpService, commandBuffer);
		if (ev!=null) {
			return ev;
		}

		// Amount types repeat the adjust call with the flag true; percentage types use the
		// percentage methods.
		switch (adjustmentType) {
		case FiscalPrinterConst.FPTR_AT_AMOUNT_DISCOUNT:
			fpService.getTransaction().adjustDiscountAmount(amount, ret, true);
			break;
		case FiscalPrinterConst.FPTR_AT_AMOUNT_SURCHARGE:
			fpService.getTransaction().adjustSurchargeAmount(amount, ret, true);
			break;
		case FiscalPrinterConst.FPTR_AT_PERCENTAGE_DISCOUNT:
			fpService.getTransaction().adjustDiscountPercentage(amount);
			break;
		case FiscalPrinterConst.FPTR_AT_PERCENTAGE_SURCHARGE:
			fpService.getTransaction().adjustSurchargePercentage(amount);
			break;
		}

		return new OutputCompleteEvent(fpService, fpService.getDriver().nextValueOutputId());
	}

}
