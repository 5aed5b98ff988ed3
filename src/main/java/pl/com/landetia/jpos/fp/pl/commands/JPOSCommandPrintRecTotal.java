/*
 * Handles the fiscal-receipt total step: it checks the printer state and payment, sends the
 * receipt total while the receipt is still open, records the payment in the service's transaction,
 * then prints a payment line and any change. The printer state it leaves (receipt total, receipt
 * ending, or monitor after a voided receipt) decides which receipt calls may follow. Any printer
 * call that yields a non-null event ends execution with that event; otherwise an
 * OutputCompleteEvent carrying the driver's next output id is returned.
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
import pl.com.landetia.utils.StringHelper;

public class JPOSCommandPrintRecTotal extends JPOSCommand {
	private long total;
	private long payment;
	private String description;

	public JPOSCommandPrintRecTotal(long _total, long _payment, String _description) {
		total = _total;
		payment = _payment;
		description = _description;
		worksInAsync = true;
	}

	@Override
    public boolean isBusy(boolean isAsync) {
        return isAsync;
    }

	@Override
	public JposEvent execute(FiscalPrinterService fpService) throws Exception {
		FiscalPrinterService.logger.infoExecutingMethod("PrintRecTotal");
		 
		byte[] commandBuffer;
		
		int printerState = fpService.getPrinterState();
		// Only an open receipt or one already in the total stage may take a total; anything else
		// yields a wrong-state error.
		if (printerState != FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT && printerState != FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_TOTAL) {
			FiscalPrinterService.logger.errorWrongState("PrintRecTotal", printerState);
			return new ErrorEvent(fpService,
					JposConst.JPOS_E_EXTENDED, FiscalPrinterConst.JPOS_EFPTR_WRONG_STATE, 0, 0);
		}
		
		if (!pl.com.landetia.jpos.fp.pl.FiscalPrinterService.isPaymentValid(description, payment)) {
			FiscalPrinterService.logger.errorWrongParameter("PrintRecTotal", "", "too long");
			return new ErrorEvent(fpService,JposConst.JPOS_E_ILLEGAL,0,0,0);
		}

        // The total command is sent only on the first call; in the total stage, further calls just
        // add payments.
        if( printerState == FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT )    {
            // A total of -1 means the total is taken from the transaction instead of the caller.
            if( total == -1 ) total = fpService.getTransaction().getTotal();
			commandBuffer = new byte[]{Mfbo.ESC, Mfbo.MFB, 'T', Mfbo.ESC, Mfbo.MFB1, 'a' };
            commandBuffer = Conversion.joinBytes(commandBuffer, Conversion.charToByte(Conversion.priceToString(total), Mfbo.CHARSET));
			commandBuffer = Conversion.joinBytes(commandBuffer, new byte[]{Mfbo.ESC, Mfbo.MFE});
			JposEvent ev = fpService.getDriver().getMfbo().callWithEvent(fpService, commandBuffer);
			if (ev!=null) {
				ErrorEvent ev2 = (ErrorEvent)ev;
				// When the printer rejects the total with this extended code, the receipt is
				// cancelled. A cancel result of 0 returns to monitor state, -1 returns a
				// no-hardware error at once, and -2 swaps in a failure event. Any other result
				// returns the original error.
				if (ev2.getErrorCode()==JposConst.JPOS_E_ILLEGAL && ev2.getErrorCodeExtended()==0x6014) {
					FiscalPrinterService.logger.error("Wrong TOTAL. Receipt will be voided");
					int voidReceiptResult=fpService.getDriver().getMfbo().cancelFiscalReceipt();
					if (voidReceiptResult==0) {
						fpService.setPrinterState(FiscalPrinterConst.FPTR_PS_MONITOR);
					} else if (voidReceiptResult==-1) {
						return new ErrorEvent(fpService, JposConst.JPOS_E_NOHARDWARE,0,0,0);
					} else if (voidReceiptResult==-2) {
						ev = new ErrorEvent(fpService, JposConst.JPOS_E_FAILURE,0,0,0);
					}
				}
				return ev;
			}
        }

        // A payment of -1 settles the whole receipt by setting paid to the transaction total in
        // cents.
        if( payment == -1 ) {
            fpService.getTransaction().setPaid(fpService.getTransaction().getTotalInCents());
        }
        else {
            fpService.getTransaction().pay(payment);
        }

        FiscalPrinterService.logger.debug("paid:"+fpService.getTransaction().getPaid());
        FiscalPrinterService.logger.debug("total:"+fpService.getTransaction().getTotalInCents());

		// A zero payment keeps the receipt in the total stage so that more payments can follow,
		// and -1 moves it straight to ending.
		if (payment==0)   {
			fpService.setPrinterState(FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_TOTAL);
		}
		else if( payment == -1 )   {
			fpService.setPrinterState(FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_ENDING);
		}
		else {
			// Print payment
			if (fpService.getCapPredefinedPaymentLines()) {
				FiscalPrinterService.logger.warn("WARNING: hasn't payment description table!");
			} else {
				commandBuffer = new byte[]{Mfbo.ESC, Mfbo.MFB, 'R', 'a' };
				commandBuffer =  Conversion.joinBytes(commandBuffer, Conversion.charToByte(description, Mfbo.CHARSET));
				commandBuffer = Conversion.joinBytes(commandBuffer, (byte)' ');
				// The amount is printed with a comma in place of the decimal point.
				commandBuffer = Conversion.joinBytes(commandBuffer, Conversion.charToByte(Conversion.priceToString(payment).replace('.',','), Mfbo.CHARSET));
				commandBuffer = Conversion.joinBytes(commandBuffer, new byte[]{Mfbo.ESC, Mfbo.MFE});
				JposEvent ev = fpService.getDriver().getMfbo().callWithEvent(fpService, commandBuffer);
				if (ev!=null) {
					return ev;
				}
			}
			// Print total change if > 0
			if (fpService.getTransaction().getPaid()+fpService.getTransaction().getDeposit() == fpService.getTransaction().getTotalInCents())   {
				fpService.setPrinterState(FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_ENDING);
			}
			else if (fpService.getTransaction().getPaid()+fpService.getTransaction().getDeposit() > fpService.getTransaction().getTotalInCents()) {
				int change = (int)(fpService.getTransaction().getPaid()+fpService.getTransaction().getDeposit()-fpService.getTransaction().getTotalInCents());
				commandBuffer = new byte[]{Mfbo.ESC, Mfbo.MFB, 'R', 'B' };
				commandBuffer =  Conversion.joinBytes(commandBuffer, Conversion.charToByte(Conversion.amountToString(change).replace('.',','), Mfbo.CHARSET));
				commandBuffer = Conversion.joinBytes(commandBuffer, new byte[]{Mfbo.ESC, Mfbo.MFE});
				JposEvent ev = fpService.getDriver().getMfbo().callWithEvent(fpService, commandBuffer);
				if (ev!=null) {
					return ev;
				}

				fpService.setPrinterState(FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_ENDING);
			}
			else if (fpService.getTransaction().getPaid() < fpService.getTransaction().getTotalInCents() ) {
				// The receipt stays in the total stage until enough has been paid.
				fpService.setPrinterState(FiscalPrinterConst.FPTR_PS_FISCAL_RECEIPT_TOTAL);
			}
		}

		// Additional text line has been defined but feature not supported
        if (fpService.getCapPostPreLine() && !StringHelper.isNullOrEmpty(fpService.getPostLine())) {
        	FiscalPrinterService.logger.warn("WARNING: can't print additional lines");
        }			

		return new OutputCompleteEvent(fpService, fpService.getDriver().nextValueOutputId());
	}

}
