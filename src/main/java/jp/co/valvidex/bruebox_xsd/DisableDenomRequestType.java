/*
 * Holds the four values of a disable-denomination request (Id, SeqNo, SessionID and a nested
 * CashType) as a ksoap2 SoapObject. Serialization reads the values through getPropertyCount,
 * getProperty and getPropertyInfo, so these three must agree index for index. Deserialization runs
 * the other way: fromSoapResponse copies named children of a received container into the fields
 * through the setters. Subclasses keep the same fields under another element name through the
 * protected constructor.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class DisableDenomRequestType extends SoapObject  implements Deserializable {

	public DisableDenomRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "DisableDenomRequestType");
	}
	
	/**
	 * Lets a subclass keep these fields but serialize under its own namespace and element name.
	 */
	protected DisableDenomRequestType(String namespace, String name) {
		super(namespace, name);
	}
	
	
	
	@Override
	public void fromSoapResponse(AttributeContainer soapResponseContainer) {
		fromSoapResponse(this, soapResponseContainer);
	}
	
	/**
	 * Takes the target as a parameter so that subclass overrides of fromSoapResponse can fill
	 * themselves through this one body. The cast on the Cash lookup requires the container to be a
	 * SoapObject; otherwise a ClassCastException is thrown.
	 */
	protected void fromSoapResponse(DisableDenomRequestType o, AttributeContainer soapResponseContainer) {
		o.setId(KSoap2Utils.getString(soapResponseContainer, "Id"));
		o.setSeqNo(KSoap2Utils.getString(soapResponseContainer, "SeqNo"));
		o.setSessionID(KSoap2Utils.getString(soapResponseContainer, "SessionID"));
		
		Object child;
		child = KSoap2Utils.getProperty((SoapObject)soapResponseContainer, "Cash");
		// An absent Cash child leaves cash null. Otherwise a fresh CashType is built and filled
		// from that child.
		o.setCash((child!=null)?(CashType)KSoap2Utils.getObject(new CashType(), (AttributeContainer)child):null);
	}
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0: return id;
			case 1: return seqNo;
			case 2: return sessionID;
			case 3: return cash;
		}
		// Any index outside 0 to 3 yields null here, and getPropertyInfo leaves info untouched for
		// such an index.
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}
	
	
	
	@Override
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
		switch (index) {
			case 0: {
				info.name = "Id";
				info.type = String.class;
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			}; break;
			case 1: {
				info.name = "SeqNo";
				info.type = String.class;
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			}; break;
			case 2: {
				info.name = "SessionID";
				info.type = String.class;
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			}; break;
			case 3: {
				info.name = "Cash";
				info.type = CashType.class;
				info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			}; break;
		}
	}

	
	
	private String id;
	private String seqNo;
	private String sessionID;
	private CashType cash;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	
	public String getSeqNo() {
		return seqNo;
	}
	
	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}
	
	
	public String getSessionID() {
		return sessionID;
	}
	
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	
	
	public CashType getCash() {
		return cash;
	}
	
	public void setCash(CashType cash) {
		this.cash = cash;
	}
	
	
	
	public String toString() {
		return "DisableDenomRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID + ", cash=" + cash
				+ "]";
	}

}
