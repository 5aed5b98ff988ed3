/*
 * Sends PosnetData commands to a Posnet connection and checks each one by reading one printer
 * response for every printer command it issued. print takes the connection from the driver; for
 * each command it resets the session counter, lets processCommand make the printer calls and
 * return how many were sent, then retrieves that many responses. A missing response or a nonzero
 * error code sets the result to 442 and logs a warning, while successful responses that carry data
 * are logged as info. A null array gives 200, a null connection gives 441, and otherwise the
 * result is 200 or 442. Some helpers ask for the image settings and read that response themselves,
 * then reset the session so print does not read it again.
 */
package com.melbetix.storyouspay.print.writers;

import android.content.Context;
import android.graphics.Bitmap;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PosnetDriverConnectorInterface;
import com.melbetix.storyouspay.model.externalDevice.printer.posnet.Posnet;
import com.melbetix.storyouspay.model.externalDevice.printer.posnet.PosnetErrorTranslator;
import com.melbetix.storyouspay.model.externalDevice.printer.posnet.PosnetFooterLine;
import com.melbetix.storyouspay.model.externalDevice.printer.posnet.PosnetResponseRetriever;
import com.melbetix.storyouspay.print.PrintResult;
import com.melbetix.storyouspay.print.PrintUtils;
import com.melbetix.storyouspay.print.printCommands.PosnetData;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class PosnetPrintWriterOld {
	
	private Posnet pnet;
	private DevicePrinter device;
	private Context context;
	public PosnetPrintWriterOld(Context context,DevicePrinter dev){

		device=dev;	
		this.context = context;
	}
 
    protected PrintResult print(PosnetData[] pCmds){
    	// The cast runs before the null check, so a driver of another type throws here even for a
    	// null command array.
    	pnet = ((PosnetDriverConnectorInterface) device.getDriver()).getPosnetConnection();
    	PrintResult result = new PrintResult(441);
    	int commandsSent;
    	if(pCmds==null){
			return new PrintResult(200);
		} 
		
	    if(pnet!=null){
	    	result = new PrintResult(200);	
			for(PosnetData posnetData : pCmds){
		    	// Resetting before each command makes getLastSessionCommandsSent count only that
		    	// command's printer calls.
		    	pnet.resetSessionCommands();
		    	commandsSent =  processCommand(posnetData);
		    	// Responses are read in order, one per counted command; a helper that sent three
		    	// commands leads to three retrieveOneResponse calls.
		    	for(int commandIndex = 0; commandIndex<commandsSent; commandIndex++){
		    		PosnetResponseRetriever.PosnetResponseData response = pnet.retrieveOneResponse();
		    		if(response!=null && response.errorCode == 0){
		    			// Only a response whose first data element is non-empty is logged; an
		    			// empty one still counts as success.
		    			if(response.data!=null && response.data.length!=0 && !"".equals(response.data[0])){
		    				StringBuilder responseText = new StringBuilder();
		    				for(String s:response.data){
		    					responseText.append(' ').append(s);
		    				}
		    				
		    				MelbetixLog.get().info("Posnet recieved response to: "+response.commandName+" with information:"+responseText.toString());
		    			}
		    			//response was right => no corrections
		    		}
		    		else {
			    		result = new PrintResult(442);
			    		if(response==null){
			    			MelbetixLog.get().warn("Posnet response did not arrive. Print verification timed out.");
			    		}
			    		else if(response.errorCode != 0){
			    			MelbetixLog.get().warn("Posnet printer returned error: "+PosnetErrorTranslator.decodeError(response.errorCode)+" originated fromm command: "+response.commandName);
			    		}
		    		}
		    	}
		    } 
		    // finish runs only when a connection was obtained, after every command.
		    pnet.finish();
	    }
	    
	    return result;
    }

	/**
	 * A code not listed leaves the count at 0, so print waits for no responses and the command
	 * cannot change the result.
	 */
	private int processCommand(PosnetData posnetData) {
		int commandsSent = 0;
		
		switch(posnetData.code){  
			case PRINT_BILL:{
				commandsSent = printBillCommand(posnetData);
				break;
			}
			case PRINT_BON:{
				commandsSent = printBonCommand(posnetData);
				break;
			}
			case PRINT_SERVICE_REPORT:{
				commandsSent = printServiceReportCommand();
				break;
			}
			case DAILY_REPORT:{
				commandsSent = printDailyReport();
				break;
			}
			case SHIFT_REPORT:{
				commandsSent = printShiftReport(posnetData);
				break;
			}
			case PRINT_INVOICE:{
				commandsSent = printInvoiceCommand(posnetData);
				break;
			}
			case SET_HEADER:{
				commandsSent = setHeaderCommand(posnetData);
				break;
			}
			case UPLOAD_MELBETIX_LOGO:{
				commandsSent = uploadMelbetixLogo();
				break;
			}
			case UPLOAD_MERCHAT_LOGO:{
				commandsSent = uploadMerchantLogo(posnetData);
				break;
			}
			case BILL_PREVIEW:{
				commandsSent = printBillPreview(posnetData);
				break;
			}
			case DISABLE_HEADER_LOGO:{
				commandsSent = disableHeaderLogo();
				break;
			}
			case OPEN_DRAWER:{
				commandsSent = openDrawer();
				break;
			}
			case PRINT_NON_FISCAL_INVOICE:{			
				commandsSent = printNonFiscalInvoice(posnetData);
				break;
			}
			case CALL_OUT_NUMBER:{
				commandsSent = printCallOutNumber(posnetData);
				break;
			}
			case DELIVERY_INFO:{
				commandsSent = printDeliveryInfo(posnetData);
				break;
			}
		}

		return commandsSent;
	}

	private int printDeliveryInfo(PosnetData posnetData) {
		ArrayList<String> invoice =(ArrayList<String>)posnetData.getData(0);
		pnet.printNonFiscalInvoice(invoice);
		return pnet.getLastSessionCommandsSent();
	}

	private int printCallOutNumber(PosnetData posnetData) {
		String callOutNumber =(String)posnetData.getData(0);
		// The ASCII art width is fixed at 38 columns here rather than taken from the driver.
		pnet.printNonFiscalInvoice(PrintUtils.convertNumberToAsciiArt(callOutNumber,38));
		return pnet.getLastSessionCommandsSent();
	}

	private int printNonFiscalInvoice(PosnetData posnetData) {
		ArrayList<String> invoice =(ArrayList<String>)posnetData.getData(0);
		String note = (String)posnetData.getData(1);

		pnet.printNonFiscalInvoice(invoice);

		int commandsSent = pnet.getLastSessionCommandsSent();

		//if there is no note => wait before continuing
		if(note==null){
			try {
				Thread.sleep(2500);
			} catch (InterruptedException e) {
				MelbetixLog.get().debug("Wait for invoice interrupted", e);
			}
		}

		return commandsSent;
	}

	private int disableHeaderLogo() {
		// Header image slot 0 is selected.
		pnet.setHeaderImage(0);

		return pnet.getLastSessionCommandsSent();
	}

	private int printBillPreview(PosnetData posnetData) {
		String[] products = (String[])posnetData.getData(0);
		String[] amounts  = (String[])posnetData.getData(1);
		String[] discounts = (String[])posnetData.getData(2);
		String date = (String)posnetData.getData(3);
		String tableName = (String)posnetData.getData(4);
		String waiterName = (String)posnetData.getData(5);
		String customMessage = (String)posnetData.getData(6);
		String thankparagonSkeleton = (String)posnetData.getData(7);
		
		pnet.printBillPreview(products, amounts, discounts, date, tableName, waiterName, customMessage, thankparagonSkeleton);
		
		return pnet.getLastSessionCommandsSent();
	}

	private int uploadMerchantLogo(PosnetData posnetData) {
		Bitmap logoBitmap = (Bitmap)posnetData.getData(0); 
		byte[] imageSrc = Utils.getBitformatBytesFromBitmap(logoBitmap);
		// The bitmap goes into image slot 2, height before width, and slot 2 is then chosen as the
		// header image; both calls are counted.
		pnet.uploadImage(imageSrc, 2, logoBitmap.getHeight(), logoBitmap.getWidth() , false, false);
		pnet.setHeaderImage(2);			
		return pnet.getLastSessionCommandsSent();
	}

	private int uploadMelbetixLogo() {
		// The settings query is answered here and then cleared from the session count, so print
		// reads responses only for the upload calls.
		pnet.getImageSettings();
		PosnetResponseRetriever.PosnetResponseData response = pnet.retrieveOneResponse();
		pnet.resetSessionCommands();
		// The logo is uploaded when there is no response, an error, or data[1] equals "ft0";
		// otherwise 0 is returned and nothing more is sent. data[1] is read, so a successful
		// response needs at least two elements.
		if(response==null || response.errorCode!= 0 || "ft0".equals(response.data[1])){
			//> not uploaded, upload
			InputStream fis = context.getResources().openRawResource(R.raw.melbetix_monochrome);
			// One read into a 2500-byte buffer, trimmed to the bytes read, is uploaded into image
			// slot 1 as 55 high and 288 wide.
			byte[] res = new byte[2500];
			try {
				int size = fis.read(res);
				pnet.uploadImage(Arrays.copyOfRange(res, 0, size), 1,55,288, true, true);
				fis.close();
			} catch (IOException e) {
				MelbetixLog.get().error("Exception on Melbetix logo upload to POSNET printer",e);
			}
		}
		else {
			return 0;
		}
		// The footer image is set to slot 1 also when the upload threw an IOException.
		pnet.setFooterImage(1);
		return pnet.getLastSessionCommandsSent();
	}

	private int setHeaderCommand(PosnetData posnetData) {
		String[] header = (String[])posnetData.getData(0);

		pnet.setHeader(header);
		
		return pnet.getLastSessionCommandsSent();
	}

	private int printDailyReport() {
		pnet.dailyReport();

		return pnet.getLastSessionCommandsSent();
	}
	
	private int printShiftReport(PosnetData posnetData){
		List<String> footNote = (List<String>)posnetData.getData(0);
		pnet.printShiftReport(footNote);
		
		return pnet.getLastSessionCommandsSent();
	}

	private int printServiceReportCommand() {
		pnet.printServiceReport();

		return pnet.getLastSessionCommandsSent();
	}

	private int printInvoiceCommand(PosnetData posnetData) {

		String[] recipientData = (String[]) posnetData.getData(5);

		// recipientData needs at least nine entries: index 8 is passed first, and indexes 3 and 7
		// are joined with a newline into one argument.
		pnet.initInvoiceTransaction(recipientData[8], recipientData[1], recipientData[2], recipientData[3]+'\n'+recipientData[7], recipientData[4], recipientData[5], recipientData[6]);
		String customMessage = null;
		if(posnetData.getData(6)!=null){
			customMessage = (String) posnetData.getData(6);		
			pnet.addInvoiceNote(customMessage);
		}

		finishBillCommand(posnetData);
		
		pnet.endTransactionFooter();

		// Returns 0, so print reads no responses for an invoice and its result stays 200 for it.
		return 0;
	}
	
	private int printBillCommand(PosnetData posnetData){

		final String melbetixAddress = (String)posnetData.getData(5);
		
		// footer message is set before every transaction
		pnet.setFooterMessage(melbetixAddress);

		String transactionNumberSPaySide = (String)posnetData.getData(6);
		
		pnet.initTransaction();

		finishBillCommand(posnetData);
				
		// Optional footer lines are added in the order slot 9, 10, 8, 11, each skipped when null;
		// the transaction number from slot 6 is always added last.
		if(posnetData.getData(9)!=null){
			pnet.addTransactionFooter(PosnetFooterLine.CARD_NUMBER, (String)posnetData.getData(9));
		}
		if(posnetData.getData(10)!=null){
			pnet.addTransactionFooter(PosnetFooterLine.USED, (String)posnetData.getData(10));
		}
		if(posnetData.getData(8)!=null){
			pnet.addTransactionFooter(PosnetFooterLine.CURRENCY, (String)posnetData.getData(8));
		}
		if(posnetData.getData(11) != null)
			pnet.addTransactionFooter(PosnetFooterLine.ORDER_NUMBER, (String)posnetData.getData(11));
		
		pnet.addTransactionFooter(PosnetFooterLine.TRANSACTION_NUMBER, transactionNumberSPaySide);
		
		pnet.endTransactionFooter();
		

		return pnet.getLastSessionCommandsSent();
	}

	/**
	 * Shared by bill and invoice: slots 0 to 4 give names, amounts, VAT types, prices and an int
	 * discount; the arrays must be at least as long as names, and a zero discount skips the
	 * discount call.
	 */
	private void finishBillCommand(PosnetData posnetData) {
		
		String[] names = (String[]) posnetData.getData(0);
		int[] amounts = (int[]) posnetData.getData(1);
		int[] vatTypes = (int[]) posnetData.getData(2);
		double[] prices = (double[]) posnetData.getData(3);
		int discount = (int) posnetData.getData(4);
		
		for(int i = 0; i< names.length; i++)
			pnet.addProductToTransaction(names[i], amounts[i], vatTypes[i], prices[i]);
		
		if(discount!=0)
			pnet.discountForTransactionValue(discount);
		
		pnet.endTransaction(false);
	}

	private int printBonCommand(PosnetData posnetData){
		boolean uploadHeaderDefault = false;
		boolean uploadFooterDefault = false;

		String order = (String)posnetData.getData(0);
		String table = (String)posnetData.getData(1);
		String time = (String)posnetData.getData(2);
		String[] prices = (String[])posnetData.getData(3);
		String[] titles = (String[])posnetData.getData(4);
		String[] products = (String[])posnetData.getData(5);
		String note = (String)posnetData.getData(7);
		// Slot 8 is unboxed from Boolean, so a null value throws; when true, the short storno text
		// comes from the string resources.
		boolean isStorno = (Boolean)posnetData.getData(8);
		String stornoNoteText = null;
		if(isStorno){
			stornoNoteText = context.getString(R.string.storno_short);
		}
		String[] labels = (String[])posnetData.getData(10);
		String shortLabel = (String)posnetData.getData(9);

		//checking for default bitmap settings
		pnet.getImageSettings();

		// The settings response is used and then removed from the session count. Header defaults
		// are uploaded unless data[0] is "hd0", and footer defaults unless data[1] is "ft0", so a
		// one-element response turns the footer default on. With no response or an error, both
		// stay false.
		PosnetResponseRetriever.PosnetResponseData response = pnet.retrieveOneResponse();
		pnet.resetSessionCommands();
		if(response != null && response.errorCode == 0){
			uploadHeaderDefault = !("hd0".equals(response.data[0]));
			if(response.data.length>=2 && response.data.length>1 && "ft0".equals(response.data[1]))
				uploadFooterDefault = false;
			else
				uploadFooterDefault = true;
		}

		pnet.printBon(order, table, time, prices, titles, products, uploadHeaderDefault,uploadFooterDefault, note, stornoNoteText, shortLabel, labels);
		
		return pnet.getLastSessionCommandsSent();
	}
	
	private int openDrawer() {
		pnet.openDrawer();

		return pnet.getLastSessionCommandsSent();
	}

}
