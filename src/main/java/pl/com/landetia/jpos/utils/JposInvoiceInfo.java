/*
 * Holds an invoice number, a client tax number and at most six client info lines. Each line longer
 * than forty characters is cut to its first forty when added.
 */
package pl.com.landetia.jpos.utils;

import java.util.ArrayList;
import java.util.List;

public class JposInvoiceInfo {
	private String invoiceNr;
	private String clientNipNr;
	private List clientInfoList = new ArrayList(6);
	
	public String getInvoiceNr() {
		return invoiceNr;
	}
	public void setInvoiceNr(String invoiceNr) {
		this.invoiceNr = invoiceNr;
	}
	public String getClientNipNr() {
		return clientNipNr;
	}
	public void setClientNipNr(String clientNipNr) {
		this.clientNipNr = clientNipNr;
	}
	public List getClientInfo() {
		return clientInfoList;
	}
	public boolean addClientInfo(String clientInfo) {
		// Null input or a list already holding six lines gives false and stores nothing, so a
		// 45-character line is stored as only its first 40.
		if (clientInfo == null || clientInfoList.size() >= 6) {
			return false;
		}
		if (clientInfo.length() > 40) {
			return clientInfoList.add(clientInfo.substring(0, 40));
		} else {
			return clientInfoList.add(clientInfo);
		}
	}
	/**
	 * Only the invoice number is checked; the client tax number and client lines may be empty.
	 */
	public boolean isOk() {
		return invoiceNr != null && invoiceNr.length() != 0;
	}
	
	public String toString() {
		return "InvoiceInfo(invoiceNr="+
			(invoiceNr != null ? invoiceNr : "null")+
				";clientNipNr="+
				(clientNipNr != null ? clientNipNr : "null")+
					";clientData="+
					clientInfoList+
					")";
	}	
}
