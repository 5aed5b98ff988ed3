/*
 * Carries a SetExchangeRate request for kSOAP. The indexed methods getProperty, getPropertyInfo
 * and getPropertyCount expose the four fields so that the envelope can be written, and
 * fromSoapResponse fills the fields back by element name from a parsed container. Indexes 0 to 3
 * mean Id, SeqNo, SessionID and ExchangeRate in both indexed methods, so a new property needs a
 * new case in each of them and a higher count.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Request of SetExchangeRateOperation: Id, SeqNo, SessionID and the ExchangeRate element, all in
 * the bruebox.xsd namespace, in that property order.
 */
public class SetExchangeRateRequestType extends SoapObject implements Deserializable {

	public SetExchangeRateRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "SetExchangeRateRequestType");
	}

	/**
	 * For subclasses that keep this property layout under another element name or namespace.
	 */
	protected SetExchangeRateRequestType(String namespace, String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}

	/**
	 * Takes the target instance so that a subclass can reuse this reading. The container must be a
	 * SoapObject because the ExchangeRate lookup casts it. An absent ExchangeRate element leaves
	 * the field null instead of creating an empty ExchangeRateType.
	 */
	protected void fromSoapResponse(SetExchangeRateRequestType instance, AttributeContainer container) {
		instance.setId(KSoap2Utils.getString(container, "Id"));
		instance.setSeqNo(KSoap2Utils.getString(container, "SeqNo"));
		instance.setSessionID(KSoap2Utils.getString(container, "SessionID"));
		Object rate = KSoap2Utils.getProperty((SoapObject) container, "ExchangeRate");
		instance.setExchangeRate(rate != null ? (ExchangeRateType) KSoap2Utils.getObject(new ExchangeRateType(), (AttributeContainer) rate) : null);
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0: return id;
		case 1: return seqNo;
		case 2: return sessionID;
		case 3: return exchangeRate;
		}
		// Indexes outside 0 to 3 give null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must match the number of cases in getProperty and getPropertyInfo.
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0: info.name = "Id"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 1: info.name = "SeqNo"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 2: info.name = "SessionID"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 3: info.name = "ExchangeRate"; info.type = ExchangeRateType.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	private String id;
	private String seqNo;
	private String sessionID;
	private ExchangeRateType exchangeRate;

	public String getId() {
		return id;
	}

	public void setId(String param) {
		id = param;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String param) {
		seqNo = param;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String param) {
		sessionID = param;
	}

	public ExchangeRateType getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(ExchangeRateType param) {
		exchangeRate = param;
	}
}
