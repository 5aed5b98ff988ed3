/*
 * Holds a change request made of four string fields, Id, SeqNo, SessionID and Amount, plus nested
 * Cash and ForeignCurrency objects. fromSoapResponse reads a parsed SOAP node into these fields.
 * It builds each nested object by handing its child node to a fresh CashType or
 * ForeignCurrencyRequestType instance. getProperty and getPropertyInfo map indexes 0 to 5 to the
 * same six fields in the same order, and getPropertyCount fixes that range.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ChangeRequestType extends SoapObject implements Deserializable {

	
	private String id;
	
	private String seqNo;

	private String sessionID;

	/**
	 * Kept as text and reported as String at index 3, unlike the Long amount in
	 * ChangeResponseType.
	 */
	private String amount;

	private CashType cash;
	
	private ForeignCurrencyRequestType foreignCurrency;

	
	
	public ChangeRequestType()
	{
		super("http://www.valvidex.co.jp/bruebox.xsd", "ChangeRequestType");
		
	}
   
	protected ChangeRequestType(String namespace, String name)
	{
		super(namespace, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer soapObject)
	{
		fromSoapResponse(this, soapObject);
	
		
	}
	
	/**
	 * Takes the target as a parameter so subclasses such as ChangeRequest fill themselves through
	 * the same steps.
	 */
	protected void fromSoapResponse(ChangeRequestType changeRequest, AttributeContainer soapObject)
	{

		changeRequest.setId(KSoap2Utils.getString(soapObject, "Id"));
		changeRequest.setSeqNo(KSoap2Utils.getString(soapObject, "SeqNo"));
		changeRequest.setSessionID(KSoap2Utils.getString(soapObject, "SessionID"));
		changeRequest.setAmount(KSoap2Utils.getString(soapObject, "Amount"));
		
		// The cast requires the incoming container to be a SoapObject; any other
		// AttributeContainer throws ClassCastException here.
		SoapObject so = (SoapObject) soapObject;

		
		// A missing Cash child leaves cash null rather than an empty CashType.
		Object obj = KSoap2Utils.getProperty(so, "Cash");
		changeRequest.setCash(obj != null ? (CashType) KSoap2Utils.getObject(new CashType(), (AttributeContainer) obj) : null);
		
		
		// Same pattern as Cash: the child node, when present, is parsed into a new
		// ForeignCurrencyRequestType, and otherwise the field is null.
		Object foreignCurrencyObject = KSoap2Utils.getProperty(so, "ForeignCurrency");
		changeRequest.setForeignCurrency(foreignCurrencyObject != null ? (ForeignCurrencyRequestType) KSoap2Utils.getObject(
				new ForeignCurrencyRequestType(), (AttributeContainer) foreignCurrencyObject) : null);

				
			}
	
	
	
	@Override
	public int getPropertyCount(){
		// Must match the six cases in getProperty and getPropertyInfo.
		return 6;
	}
	
	@Override
	public Object getProperty(int index){
		
		
		// Order is 0 Id, 1 SeqNo, 2 SessionID, 3 Amount, 4 Cash and 5 ForeignCurrency, and other
		// indexes give null.
		switch (index) {
		case 0:
			return id;
		case 1:
			return seqNo;
		case 2:
			return sessionID;
		case 3:
			return amount;

		case 4:
			return cash;
		case 5:
			return foreignCurrency;

		default:
			break;
		}	
			
		
		return null;
	}
	

	@SuppressWarnings({ "rawtypes" })
	@Override
	public void getPropertyInfo(@SuppressWarnings({ "unused" }) int index, @SuppressWarnings({ "unused" }) Hashtable table, @SuppressWarnings({ "unused" }) PropertyInfo info)
	{
		
		// Each case gives the element name, Java type and bruebox namespace. The nested objects
		// report their own classes rather than String, and an unknown index leaves info unchanged.
		switch (index) {
		case 0:
			 info.name="Id";
			 info.type=String.class;
			 info.namespace="http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 1:
			 info.name="SeqNo";
			 info.type=String.class;
			 info.namespace="http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 2:
			 info.name="SessionID";
			 info.type=String.class;
			 info.namespace="http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 3:
			 info.name="Amount";
			 info.type=String.class;
			 info.namespace="http://www.valvidex.co.jp/bruebox.xsd";
			 
			 break;
		case 4:
			 info.name="Cash";
			 info.type=CashType.class;
			 info.namespace="http://www.valvidex.co.jp/bruebox.xsd";
			 break;

		case 5:
			 info.name="ForeignCurrency";
			 info.type=ForeignCurrencyRequestType.class;
			 info.namespace="http://www.valvidex.co.jp/bruebox.xsd";
			 break;
		
			default:
			break;
		}
			
		

	}
	

	@Override
	public void setProperty(@SuppressWarnings({ "unused" }) int index, @SuppressWarnings({ "unused" }) Object value){
		
	}

	
	public String getId()
	{
		return id;
	}

	
	public void setId(String id)
	{
		this.id = id;
	}

	
	public String getSeqNo()
	{
		return seqNo;
	}

	
	public void setSeqNo(String seqNo)
	{
		this.seqNo = seqNo;
	}

	
	public String getSessionID()
	{
		return sessionID;
	}

	
	public void setSessionID(String sessionID)
	{
		this.sessionID = sessionID;
	}

	
	public String getAmount()
	{
		return amount;
	}

	
	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	
	public CashType getCash()
	{
		return cash;
	}

	
	public void setCash(CashType cash)
	{
		this.cash = cash;
	}

	
	public ForeignCurrencyRequestType getForeignCurrency()
	{
		return foreignCurrency;
	}

	
	public void setForeignCurrency(ForeignCurrencyRequestType foreignCurrency)
	{
		this.foreignCurrency = foreignCurrency;
	}

	
	@Override
	public String toString()
	{
		return "ChangeRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID + ", amount=" + amount + ", cash=" + cash
				+ ", foreignCurrency=" + foreignCurrency + "]";
	}

	

}
