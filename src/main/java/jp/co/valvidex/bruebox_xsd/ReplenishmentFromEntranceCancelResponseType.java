/*
 * Maps a replenishment cancel response onto Java: four string elements, a nested DepositCurrency
 * object, a repeated Cash list and a numeric result attribute. fromSoapResponse reads each part
 * from the container in turn, builds child objects through KSoap2Utils.getObject and stores them
 * via the setters. For serialization the six elements go out through the index-based property
 * methods. Result goes out as an attribute through attributeInfos, which only setResult fills.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ReplenishmentFromEntranceCancelResponseType extends SoapObject implements Deserializable {

	private String id;

	private String seqNo;

	private String user;

	private String manualDeposit;

	private DepositCurrencyType depositCurrency;

	/**
	 * Holds one entry per Cash element in list order. After fromSoapResponse it is an array, empty
	 * when the list has no items.
	 */
	private CashType[] cash;

	private Integer result;

	/**
	 * Attribute list read on serialization; setResult keeps at most one "result" entry in it.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	public ReplenishmentFromEntranceCancelResponseType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "ReplenishmentFromEntranceCancelResponseType");
	}

	protected ReplenishmentFromEntranceCancelResponseType(String namespace, String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer response) {
		fromSoapResponse(this, response);
	}

	protected void fromSoapResponse(ReplenishmentFromEntranceCancelResponseType object, AttributeContainer soapObject) {
		object.setId(KSoap2Utils.getString(soapObject, "Id"));
		object.setSeqNo(KSoap2Utils.getString(soapObject, "SeqNo"));
		object.setUser(KSoap2Utils.getString(soapObject, "User"));
		object.setManualDeposit(KSoap2Utils.getString(soapObject, "ManualDeposit"));

		// The cast to SoapObject means the container passed in must be a SoapObject, or a
		// ClassCastException follows.
		Object depositCurrencyProperty = KSoap2Utils.getProperty((SoapObject) soapObject, "DepositCurrency");
		// An absent DepositCurrency leaves the field null. Otherwise a fresh DepositCurrencyType
		// is populated from the nested container.
		object.setDepositCurrency(depositCurrencyProperty !=null ? (DepositCurrencyType) KSoap2Utils.getObject(new DepositCurrencyType(),(AttributeContainer) depositCurrencyProperty) : null);

		// Each list item is cast to AttributeContainer and mapped into its own new CashType. With
		// three Cash elements the array has length 3, and indices 0 to 2 follow list order.
		List<Object> cash = KSoap2Utils.getObjectList((SoapObject) soapObject, "Cash");
		CashType[] Cashs = new CashType[cash.size()];
		for (int i = 0; i < Cashs.length; i++) {
			Cashs[i] = (CashType) KSoap2Utils.getObject(new CashType(), (AttributeContainer) cash.get(i));
		}
		object.setCash(Cashs);


		// An absent attribute yields 0, and a non-numeric one makes Integer.valueOf throw
		// NumberFormatException. setResult then records the value as an attribute.
		object.setResult(KSoap2Utils.getAttribute(soapObject, "result") != null ? Integer.valueOf(KSoap2Utils.getAttribute(soapObject, "result")) :0);

	}

	/**
	 * Indices 0 to 5 follow the same order as getPropertyInfo. Index 5 returns the whole CashType
	 * array, and anything else returns null.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return id;
		case 1:
			return seqNo;
		case 2:
			return user;
		case 3:
			return manualDeposit;
		case 4:
			return depositCurrency;
		case 5:
			return cash;
		}
		return null;
	}

	public int getPropertyCount() {
		return 6;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.name = "Id";
			info.type = String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 1:
			info.name = "SeqNo";
			info.type = String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 2:
			info.name = "User";
			info.type = String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 3:
			info.name = "ManualDeposit";
			info.type = String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 4:
			info.name = "DepositCurrency";
			info.type = DepositCurrencyType.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 5:
			info.name = "Cash";
			// The array class here matches the CashType[] value that getProperty returns at index
			// 5.
			info.type = CashType[].class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}

	public void setProperty(int index, Object value) {
	}

	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	@Override
	public void getAttributeInfo(int index, AttributeInfo info) {
		info.setName(attributeInfos.get(index).getName());
		// Stored values are converted with String.valueOf, so the Integer set by setResult is
		// reported as its decimal text.
		info.setValue(String.valueOf(attributeInfos.get(index).getValue()));
	}

	@Override
	public void addAttribute(AttributeInfo attributeInfo) {
	}

	@Override
	public void addAttributeIfValue(AttributeInfo attributeInfo) {
	}

	@Override
	public boolean hasAttribute(String name) {
		return getAttributeInfo(name) != null;
	}

	private AttributeInfo getAttributeInfo(String name) {
		for (AttributeInfo attributeInfo : attributeInfos) {
			if (attributeInfo.getName().equals(name))
				return attributeInfo;
		}

		return null;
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

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getManualDeposit() {
		return manualDeposit;
	}

	public void setManualDeposit(String manualDeposit) {
		this.manualDeposit = manualDeposit;
	}

	public DepositCurrencyType getDepositCurrency() {
		return depositCurrency;
	}

	public void setDepositCurrency(DepositCurrencyType depositCurrency) {
		this.depositCurrency = depositCurrency;
	}

	public CashType[] getCash() {
		return cash;
	}

	public void setCash(CashType[] cash) {
		this.cash = cash;
	}

	public int getResult() {
		return result;
	}

	/**
	 * Calling it again updates the existing "result" entry's value rather than appending, so
	 * getAttributeCount stays at 1 after the first call.
	 */
	public void setResult(int result) {
		this.result = result;
		// Keep the "result" XML attribute in sync with the field
		PropertyInfo pi = getAttributeInfo("result");
		if (this.result != null) {
			if (pi != null) {
				pi.setValue(String.valueOf(this.result));
			} else {
				pi = new AttributeInfo();
				pi.setName("result");
				pi.setValue(this.result);
				attributeInfos.add((AttributeInfo) pi);
			}
		} else
			attributeInfos.remove(pi);
	}

	@Override
	public String toString() {
		return "ReplenishmentFromEntranceCancelResponseType [id=" + id
				+ ", seqNo=" + seqNo + ", user=" + user + ", manualDeposit="
				+ manualDeposit + ", depositCurrency=" + depositCurrency
				+ ", cash=" + Arrays.toString(cash) + ", result=" + result + "]";
	}
}
