/*
 * Holds a collect request and maps it between Java fields and a ksoap2 SoapObject in the schema
 * namespace shared by this package. When a message is built, ksoap2 walks nine element slots
 * through getPropertyCount, getProperty and getPropertyInfo, so each index must mean the same
 * element in all three. When a message is read, fromSoapResponse takes three string elements and
 * six optional nested elements from a received container and stores them through the setters. Each
 * nested element is decoded into a fresh CollectOptionType, RequireVerificationType,
 * CollectPartialType or CashType, and any element that is absent stays null.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class CollectRequestType extends SoapObject implements Deserializable {
	
	private String id;
	
	private String seqNo;
	
	private String sessionID;
	
	private CollectOptionType option;
	
	/**
	 * Has the same CollectOptionType shape as option and iFCassette; only the element name Mix,
	 * set in getPropertyInfo, tells them apart in the message.
	 */
	private CollectOptionType mix;
	
	private CollectOptionType iFCassette;
	
	private RequireVerificationType requireVerification;
	
	private CollectPartialType partial;
	
	private CashType cash;
	
	/**
	 * Names the element CollectRequestType in the schema namespace; subclasses pass their own
	 * element name through the protected constructor instead.
	 */
	public CollectRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CollectRequestType");
	}
	
	protected CollectRequestType(String namespace, String name) {
		super(namespace, name);
	}

	/**
	 * Passes this to the protected overload, so a subclass that overrides this entry point can
	 * still reuse the field mapping on its own instance.
	 */
	public void fromSoapResponse(AttributeContainer soapResponse) {
		fromSoapResponse(this, soapResponse);
	}
	
	protected void fromSoapResponse(CollectRequestType instance, AttributeContainer soapResponse) {
		instance.setId(KSoap2Utils.getString(soapResponse, "Id"));
		instance.setSeqNo(KSoap2Utils.getString(soapResponse, "SeqNo"));
		instance.setSessionID(KSoap2Utils.getString(soapResponse, "SessionID"));
		// Nested elements can only be looked up on a SoapObject, so any other AttributeContainer
		// throws ClassCastException here, after the three strings have already been set.
		SoapObject soapObject = (SoapObject) soapResponse;
		Object property = KSoap2Utils.getProperty(soapObject, "Option");
		// A missing Option element leaves the field null rather than holding an empty
		// CollectOptionType, so slot 3 in getProperty also yields null; the same holds for the
		// five lookups that follow.
		instance.setOption(property != null ? KSoap2Utils.getObject(new CollectOptionType(), (AttributeContainer) property) : null);
		property = KSoap2Utils.getProperty(soapObject, "Mix");
		instance.setMix(property != null ? KSoap2Utils.getObject(new CollectOptionType(), (AttributeContainer) property) : null);
		property = KSoap2Utils.getProperty(soapObject, "IFCassette");
		instance.setIFCassette(property != null ? KSoap2Utils.getObject(new CollectOptionType(), (AttributeContainer) property) : null);
		property = KSoap2Utils.getProperty(soapObject, "RequireVerification");
		instance.setRequireVerification(property != null ? KSoap2Utils.getObject(new RequireVerificationType(), (AttributeContainer) property) : null);
		property = KSoap2Utils.getProperty(soapObject, "Partial");
		instance.setPartial(property != null ? KSoap2Utils.getObject(new CollectPartialType(), (AttributeContainer) property) : null);
		property = KSoap2Utils.getProperty(soapObject, "Cash");
		instance.setCash(property != null ? KSoap2Utils.getObject(new CashType(), (AttributeContainer) property) : null);
		
	}
	
	/**
	 * Nine slots, numbered 0 to 8 in getProperty and getPropertyInfo; adding an element means
	 * raising this count and adding the matching case to both switches.
	 */
	@Override
	public int getPropertyCount() {
		return 9;
	}
	
	@Override
	public Object getProperty(int propertyIndex) {
		// The index order fixes the element order in the serialized request; index 5, for example,
		// is always IFCassette, and any index outside 0 to 8 returns null.
		switch (propertyIndex) {
		case 0:
			return id;
		case 1:
			return seqNo;
		case 2:
			return sessionID;
		case 3:
			return option;
		case 4:
			return mix;
		case 5:
			return iFCassette;
		case 6:
			return requireVerification;
		case 7:
			return partial;
		case 8:
			return cash;
		}
		return null;
	}

	@Override
	public void setProperty(int index, Object property) {
		
	}

	/**
	 * Fills the caller's PropertyInfo with the element name, Java type and namespace for the
	 * index; an index outside 0 to 8 leaves it unchanged.
	 */
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable metadata, PropertyInfo propertyInfo) {
		switch (propertyIndex) {
		case 0:
			propertyInfo.name = "Id";
			propertyInfo.type = String.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 1:
			propertyInfo.name = "SeqNo";
			propertyInfo.type = String.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 2:
			propertyInfo.name = "SessionID";
			propertyInfo.type = String.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 3:
			propertyInfo.name = "Option";
			propertyInfo.type = CollectOptionType.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 4:
			propertyInfo.name = "Mix";
			propertyInfo.type = CollectOptionType.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 5:
			propertyInfo.name = "IFCassette";
			propertyInfo.type = CollectOptionType.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 6:
			propertyInfo.name = "RequireVerification";
			propertyInfo.type = RequireVerificationType.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 7:
			propertyInfo.name = "Partial";
			propertyInfo.type = CollectPartialType.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 8:
			propertyInfo.name = "Cash";
			propertyInfo.type = CashType.class;
			propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}
	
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

	
	public CollectOptionType getOption() {
		return option;
	}

	public void setOption(CollectOptionType option) {
		this.option = option;
	}

	
	public CollectOptionType getMix() {
		return mix;
	}

	public void setMix(CollectOptionType mix) {
		this.mix = mix;
	}

	
	public CollectOptionType getIFCassette() {
		return iFCassette;
	}

	public void setIFCassette(CollectOptionType iFCassette) {
		this.iFCassette = iFCassette;
	}

	
	public RequireVerificationType getRequireVerification() {
		return requireVerification;
	}

	public void setRequireVerification(RequireVerificationType requireVerification) {
		this.requireVerification = requireVerification;
	}

	
	public CollectPartialType getPartial() {
		return partial;
	}

	public void setPartial(CollectPartialType partial) {
		this.partial = partial;
	}

	
	public CashType getCash() {
		return cash;
	}

	public void setCash(CashType cash) {
		this.cash = cash;
	}

	@Override
	public String toString() {
		return "CollectRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID + ", option=" + option + ", mix=" + mix + ", iFCassette=" + iFCassette + ", requireVerification=" + requireVerification + ", partial=" + partial + ", cash=" + cash + "]";
	}
	
}
