/*
 * Turns an array of NovitusData print commands into calls on a Novitus connection taken from the
 * device printer's driver. print fetches that connection into the novitus field, sends each
 * command through processCommand by its code, then calls finish once. Each helper reads its
 * payload from numbered slots with getData(index) and casts them to the types it expects. The
 * result is 441 when getting the connection throws, 442 if any command returns false, and
 * otherwise 200.
 */
package com.melbetix.storyouspay.print.writers;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.NovitusDriverConnectorInterface;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.Novitus;
import com.melbetix.storyouspay.print.NovitusSetHeaderData;
import com.melbetix.storyouspay.print.PrintResult;
import com.melbetix.storyouspay.print.PrintUtils;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.NovitusData;
import com.melbetix.storyouspay.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class NovitusPrintWriterOld {

	private DevicePrinter device;
	/**
	 * Set at the start of each print call; every helper below calls through it, so the helpers can
	 * only run inside print.
	 */
	private Novitus novitus;

    public NovitusPrintWriterOld(DevicePrinter dev) {
		super();
		device = dev;	
	}
    
    protected PrintResult print(NovitusData[] nCmds){
    	PrintResult result;
    	
    	try{
    	 	// The cast throws if the driver is not a NovitusDriverConnectorInterface, and any
    	 	// exception here ends the call with 441 before a command is sent.
    	 	novitus = ((NovitusDriverConnectorInterface) device.getDriver()).getNovitusConnection();
	    }catch(Exception e){
	    	return new PrintResult(441);
    	}
    	
    	result = new PrintResult(200);

		// A null command array gives 200 without calling finish on the connection.
		if(nCmds==null)
			return result;
		
		// A failing command does not stop the loop: later commands still run, and a later success
		// does not reset the result from 442.
		for(NovitusData nCmd : nCmds){
			if(!processCommand(nCmd))
				result = new PrintResult(442);
		}
	    // Runs once after all commands, also when one of them failed.
	    novitus.finish();	
    
		return result;
    }

	/**
	 * Maps the command code to its helper and returns the helper's success flag; BILL_PREVIEW and
	 * MOVE_TO_ROOM share billPreview, and any other code returns false, which makes print report
	 * 442.
	 */
	private boolean processCommand(NovitusData nCmd) {
		boolean commandSent = true;
		
		switch (nCmd.code) {
			case TEST_PRINT:{
				commandSent = testPrint(nCmd);
				break;
			}
			case FISCAL_BILL: {
                commandSent = printFiscalBill(nCmd);
				break;
			}
			case BILL_PREVIEW:
			case MOVE_TO_ROOM: {
				commandSent = billPreview(nCmd);
				break;
			}
			case DAILY_CLOSE: {
				commandSent = dailyClose();
				break;
			}
			case SHIFT_CLOSE: {
				commandSent = shiftClose(nCmd);
				break;
			}
			case PRINT_BON:{
				commandSent = printBon(nCmd);
				break;
			}
			case INVOICE:{
				commandSent = printInvoice(nCmd);
				break;
			}
			case SET_HEADER:{
				commandSent = setHeader(nCmd);
				break;
			}
			case SET_LOGO:{
				commandSent = setLogo(nCmd);
				break;
			}
			case CLEAR_LOGO:{
				commandSent = clearLogo();
				break;
			}
			case KICK_DRAWER:{
				commandSent = kickDrawer();
				break;
			}
			case SET_VATS: {
				commandSent = setVats(nCmd);
				break;
			}
			case NON_FISCAL_INVOICE:{
				commandSent = nonFiscalInvoice(nCmd);
				break;
			}
			case CALL_OUT_NUMBER:{
				commandSent = printCallOutNumber(nCmd);
				break;
			}
			case DELIVERY_INFO:{
				commandSent = printDeliveryInfo(nCmd);
                break;
			}
			default: {
                commandSent = false;
            }
		}

		return commandSent;
	}

	private boolean printDeliveryInfo(NovitusData nCmd) {
		ArrayList<String> invoice =(ArrayList<String>)nCmd.getData(0);

		return novitus.printFreeFormatPrintout(invoice, device.getDriver().getNovitusFreeFormatLength());
	}

	private boolean printCallOutNumber(NovitusData nCmd) {
		String callOutNumber =(String)nCmd.getData(0);
		int freeFormatLength = device.getDriver().getNovitusFreeFormatLength();

		// The number is drawn as ASCII art at the driver's free-format width and printed as plain
		// lines of that same width.
		List<String> asciiArt = PrintUtils.convertNumberToAsciiArt(callOutNumber, freeFormatLength);
		return novitus.printFreeFormatPrintout(asciiArt, freeFormatLength);
	}

	private boolean nonFiscalInvoice(NovitusData nCmd) {
		ArrayList<String> invoice =(ArrayList<String>)nCmd.getData(0);

		return novitus.printFreeFormatPrintout(invoice, device.getDriver().getNovitusFreeFormatLength());
	}

	private boolean clearLogo() {
		boolean result = true;

		// Clears the logo with slot argument 0.
		result = result & novitus.clearLogo(0);

		return result;
	}

	private boolean kickDrawer() {
		return novitus.kickDrawer();
	}

	private boolean setHeader(NovitusData nCmd) {
		boolean result = true;

		NovitusSetHeaderData header = (NovitusSetHeaderData) nCmd.getData(0);
		// A null header payload counts as a failure and nothing is sent to the printer.
		if(header==null) return false;

		result = result & novitus.setHeader(header);

		return result;
	}

	private boolean setLogo(NovitusData nCmd) {
		boolean result = true;

		Bitmap logo = (Bitmap) nCmd.getData(0);

		int[] dimensions = getDimensions();
		// The bitmap is scaled to the size that getDimensions picks for the paper width, without
		// filtering, before its bytes are uploaded; uploadImage takes the height before the width.
		logo = Bitmap.createScaledBitmap(logo, dimensions[0], dimensions[1], false);
		result = result & novitus.uploadImage(Utils.getBitformatBytesFromBitmap(logo), logo.getHeight(), logo.getWidth(), false, false, 0);

		return result;
	}

	// logo size {width, height} for the driver's paper width
	private int[] getDimensions() {
		// Only PAPER_2_INCH gives 304x200; PAPER_1_9_INCH and any other width give 384x256.
		switch (device.getDriver().getPaperWidth()) {
			case TemplateFacade.PAPER_2_INCH: {
				return new int[]{304, 200};
			}
			case TemplateFacade.PAPER_1_9_INCH: {
				return new int[]{384, 256};
			}
		}

		return new int[]{384, 256};
	}

	private boolean printInvoice(NovitusData nCmd) {
		boolean result = true;
		int lineCount = 1;
		String[] names = (String[]) nCmd.getData(0);
		Vat[] vatCodes = (Vat[]) nCmd.getData(1);
		double[] vats = (double[])nCmd.getData(2);
		double[] quantities = (double[]) nCmd.getData(3);
		// Slot 4 is unboxed from Double, so a null discount throws here.
		double discount = (Double)nCmd.getData(4);
		String[] recipientData = (String[]) nCmd.getData(5);
		Price priceTotal = (Price) nCmd.getData(6);
		String freeNote = null; //invoice note can be null;
		
		if(nCmd.getData(7)!=null){
			freeNote = (String) nCmd.getData(7);
		}

		// names.length sets the line count, so vatCodes, vats and quantities must hold at least
		// that many entries.
		int lineCountTemp = names.length;
		
		result = result & novitus.startInvoiceTransaction(lineCountTemp, recipientData);
		
		for(int i = 0; i<lineCountTemp;i++){ 	
			// The quantity is formatted to three decimals and the trailing zeros are stripped,
			// with the dot too: 2.0 becomes "2.000x" and then "2x", and 1.5 becomes "1.500x" and
			// then "1.5x". The line total here is the raw double product, not rounded.
			result = result & novitus.transactionLine(lineCount++, String.format("%s %s",names[i], vatCodes[i].getPrefix()), 
					(String.format(Locale.ENGLISH, "%.3fx",quantities[i])).replaceFirst("\\.?[0]+x$","x"),
					vatCodes[i].getPrefix(), vats[i], vats[i]*quantities[i]);

		}

		// Passes the discount and the total plus that discount; for a total of 90 and a discount
		// of 10 the second argument is 100.
		result = result & novitus.endInvoiceTransaction(discount, priceTotal.getValue() + discount, freeNote);
		
		return result;	
		
	}

	private boolean printBon(NovitusData nCmd) {
		boolean result = true;

		result = result & novitus.printFreeFormatPrintout((List<String>) nCmd.getData(0), device.getDriver().getNovitusFreeFormatLength());

		return result;
	}

	private boolean dailyClose() {
		return novitus.performDailyClose();
	}

	private boolean shiftClose(NovitusData nCmd) {
		return novitus.printFreeFormatPrintout((List<String>) nCmd.getData(0), device.getDriver().getNovitusFreeFormatLength());
	}

	private boolean billPreview(NovitusData nCmd) {
		// Slots are read out of order; they map to the printBillPreview argument order below.
		String roomName = (String)nCmd.getData(3);
		String tableName = (String)nCmd.getData(4);
		String date = (String) nCmd.getData(1);
		String waitername = (String) nCmd.getData(5);
		String billNumber = (String) nCmd.getData(2);
		String[] prices = (String[]) nCmd.getData(0);
		String melbetixUrl = (String) nCmd.getData(6);
		String[] products =  (String[])nCmd.getData(7);
		String[] discounts = (String[])nCmd.getData(8);
		String customMessage = (String)nCmd.getData(9);
		
		return novitus.printBillPreview(roomName,billNumber,prices,date,tableName,waitername,melbetixUrl,products,discounts,customMessage);
	}

    private boolean printFiscalBill(NovitusData nCmd) {
		boolean result = true;

        String customMessageBefore = (String)nCmd.getData(0);
        Price priceTotal =(Price) nCmd.getData(1);
		String[] names = (String[]) nCmd.getData(2);
		Vat[] vatCodes = (Vat[]) nCmd.getData(3);
		double[] vats = (double[])nCmd.getData(4);
		double[] quantities = (double[]) nCmd.getData(5);
		// Slot 6 is unboxed to a primitive double, so a null discount throws here.
		double discount = (double)nCmd.getData(6);
        String note = (String) nCmd.getData(7);
		String customMessageAfter = null;
        if(nCmd.getData(8)!=null)
            customMessageAfter = (String)nCmd.getData(8);

        // Slots 9, 10 and 11 are read further down; slot 12 holds the currency code for
        // beginTransaction.
        String currencyCode = (String) nCmd.getData(12);

        int lineCount = 1;
        int lineCountTemp = names.length;

        result &= novitus.beginTransaction(lineCountTemp, currencyCode);

        String note19 = (String)nCmd.getData(11);
        for(int i = 0; i<lineCountTemp;i++) {
            // line total rounded to two decimals
            BigDecimal total = BigDecimal.valueOf(vats[i]).multiply(BigDecimal.valueOf(quantities[i])).setScale(2, RoundingMode.HALF_UP);
            result &= novitus.transactionLine(lineCount++, String.format("%s %s",names[i], vatCodes[i].getPrefix()),
                    (String.format(Locale.ENGLISH, "%.3fx",quantities[i])).replaceFirst("\\.?[0]+x$","x"),
                    vatCodes[i].getPrefix(), vats[i], total.doubleValue());
        }

		// The argument order is the reverse of the invoice call: total plus discount first, then
		// discount.
		result &= novitus.endTransaction(priceTotal.getValue()+discount, discount);

        // dane
        if (nCmd.getData(9) != null) {
            // Footnotes are sent in this order, each with its own numeric id as the second
            // argument; a null slot skips its footnote.
            result &= novitus.addFootNote((String)nCmd.getData(9), 9);
        }
        //DIC
        if (nCmd.getData(10) != null) {
            result &= novitus.addFootNote((String)nCmd.getData(10), 5);
        }

        //custom footer
        if (customMessageAfter != null) {
            result &= novitus.addFootNote(customMessageAfter, 11);
        }

        // note19 is skipped when it is null and also when it is empty, unlike the other footnotes.
        if (!TextUtils.isEmpty(note19)) {
            result &= novitus.addFootNote(note19,13);
        }

        //if there is a customMessage, display it
        if (customMessageBefore != null) {
            result &= novitus.addFootNote(customMessageBefore,0);
        }
        if (note != null) {
            // The note goes out as information lines, using the driver's free-format length.
            result &= novitus.addInformationLines(note, device.getDriver().getNovitusFreeFormatLength());
        }

        // The return value of finishTransactionFooter is not added to the result.
        novitus.finishTransactionFooter();

		return result;
	}

	private boolean testPrint(NovitusData nCmd) {
		return novitus.printMessage((String)nCmd.getData(0), device.getDriver().getNovitusFreeFormatLength());
	}
    
    private boolean setVats(NovitusData nCmd){
    	// Seven Double slots, 0 to 6, are unboxed, so any null throws; the setupVat outcome is
    	// ignored and the command always counts as sent.
    	novitus.setupVat((Double)nCmd.getData(0), (Double)nCmd.getData(1), (Double)nCmd.getData(2), (Double)nCmd.getData(3), (Double)nCmd.getData(4), (Double)nCmd.getData(5), (Double)nCmd.getData(6));
    	return true;
    }

}
