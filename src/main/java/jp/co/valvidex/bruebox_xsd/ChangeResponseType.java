/*
 * Holds the reply to a change call. It carries text and Long amount fields, nested
 * deposit-currency, status and cash-in-details objects, a list of cash entries, and a numeric
 * result sent as an XML attribute. fromSoapResponse walks a parsed SOAP node: it copies the simple
 * children, builds each nested object from its child node and collects the Cash children into an
 * array. getProperty and getPropertyInfo expose nine elements by index 0 to 8. The result stays
 * outside that range and travels through the attributeInfos list that setResult keeps in step with
 * the field.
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

public class ChangeResponseType extends SoapObject implements Deserializable {

	
	private String id;

	
	private String seqNo;

	
	private String user;
	
	/**
	 * Boxed Long, matching the Long type reported for index 3 in getPropertyInfo.
	 */
	private Long amount;

	
	private String manualDeposit;

	
	private DepositCurrencyType depositCurrency;

	
	private StatusType status;

	
	/**
	 * Repeated Cash elements; fromSoapResponse sets an array here, which is empty when no Cash
	 * child is found.
	 */
	private CashType[] cash;

	
	private CashInAmountDetails cashInAmountDetails;

	
	/**
	 * Attribute rather than property, so it is not counted in getPropertyCount.
	 */
	private Integer result;

	
	
	public ChangeResponseType()
	{
		super("http://www.valvidex.co.jp/bruebox.xsd", "ChangeResponseType");
		
	}
	
	
	protected ChangeResponseType(String namespace, String name)
	{
		super(namespace, name);
		
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer soapObject)
	{
		
		fromSoapResponse(this, soapObject);
			
	}
	
	/**
	 * Takes the target as a parameter so subclasses such as ChangeResponse fill themselves through
	 * the same steps.
	 */
	protected void fromSoapResponse(ChangeResponseType changeResponse, AttributeContainer soapObject)
	{

		changeResponse.setId(KSoap2Utils.getString(soapObject, "Id"));
		changeResponse.setSeqNo(KSoap2Utils.getString(soapObject, "SeqNo"));
		changeResponse.setUser(KSoap2Utils.getString(soapObject, "User"));
		changeResponse.setAmount(KSoap2Utils.getLong(soapObject, "Amount"));
		changeResponse.setManualDeposit(KSoap2Utils.getString(soapObject, "ManualDeposit"));
					
		// The cast requires a SoapObject; another AttributeContainer throws ClassCastException
		// here.
		SoapObject so = (SoapObject) soapObject;

		// A missing DepositCurrency child leaves the field null.
		Object obj1 = KSoap2Utils.getProperty(so, "DepositCurrency");
		changeResponse.setDepositCurrency(
				obj1 != null ? (DepositCurrencyType) KSoap2Utils.getObject(new DepositCurrencyType(), (AttributeContainer) obj1) : null);
		
		
		Object obj2 = KSoap2Utils.getProperty(so, "Status");
	    changeResponse.setStatus(obj2 != null ? (StatusType) KSoap2Utils.getObject(new StatusType(), (AttributeContainer) obj2) : null);

	    // Unlike the single children, Cash may repeat, so all matching children are gathered and
	    // converted one by one in order. With three Cash children the array has length 3, and with
	    // none it has length 0.
	    List<?> objList3 = KSoap2Utils.getObjectList(so, "Cash");
	    CashType[] cashArr= new CashType[objList3.size()];
	    for (int i = 0; i < cashArr.length; i++) {
			cashArr[i]=(CashType) KSoap2Utils.getObject(new  CashType(), (AttributeContainer) objList3.get(i));
			
			}
	    changeResponse.setCash(cashArr);
			
		// Parsed like DepositCurrency, and an absent child means null.
		Object obj4 = KSoap2Utils.getProperty(so, "CashInAmountDetails");
		changeResponse.setCashInAmountDetails(
				obj4 != null ? (CashInAmountDetails) KSoap2Utils.getObject(new CashInAmountDetails(), (AttributeContainer) obj4) : null);
		
			 
		
		// Retrieves the 'result' attribute of the object
		String strRes = KSoap2Utils.getAttribute(soapObject, "result");
		// Sets the 'result' attribute, converts the string value into
		// integer or default value 0 if it is not present
		changeResponse.setResult(strRes != null ? Integer.valueOf(strRes) : 0);
			
	}
	
	
	
	@Override
	public int getPropertyCount(){
	// Must equal the cases 0 to 8 handled in getProperty and getPropertyInfo.
	return 9;	
	}
		
	@Override
	public Object getProperty(int index)
	{

		// Index order is 0 Id, 1 SeqNo, 2 User, 3 Amount, 4 ManualDeposit, 5 DepositCurrency, 6
		// Status, 7 Cash and 8 CashInAmountDetails, and other indexes give null.
		switch (index) {
		case 0:
			return id;

		case 1:
			return seqNo;

		case 2:
			return user;

		case 3:
			return amount;
			
		case 4:
			return manualDeposit;

		case 5:
			return depositCurrency;
			
		case 6:
			return status;
			
		case 7:
			return cash;
			
		case 8:
			return cashInAmountDetails;

		default:
			break;
		}
		
		return null;
	}
	

	@SuppressWarnings({ "rawtypes", "unused" })
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
	{
		switch (index) {
		case 0:
			info.name = "Id";
			info.type = java.lang.String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;

		case 1:
			info.name = "SeqNo";
			info.type = java.lang.String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;

		case 2:
			info.name = "User";
			info.type = java.lang.String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;

		case 3:
			info.name = "Amount";
			info.type = java.lang.Long.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
			
		case 4:
			info.name = "ManualDeposit";
			info.type = java.lang.String.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;

		case 5:
			info.name = "DepositCurrency";
			info.type = DepositCurrencyType.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
			
		case 6:
			info.name = "Status";
			info.type = StatusType.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
			
		// Reports the array class for the repeated Cash element, matching the CashType[] field
		// returned at index 7.
		case 7:
			info.name = "Cash";
			info.type = CashType[].class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
			
		case 8:
			info.name = "CashInAmountDetails";
			info.type = CashInAmountDetails.class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;

		default:
			break;
		}

	}
	
	
	/**
	 * Backs getAttributeCount and getAttributeInfo. Only setResult adds to it, and it reuses an
	 * existing entry, so the list holds at most the single result entry.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();
	

	
	
	@Override
	public void setProperty(int index, Object value){
		
	}


	@Override
	public void addAttributeIfValue(AttributeInfo arg0) {
		
	}


	

	@Override
	public int getAttributeCount() {

		return attributeInfos.size();
	}

	@Override
	public void getAttributeInfo(int index, AttributeInfo attributeInfo) {
		// The value becomes text via String.valueOf, so result 12 reads back as "12". An index
		// outside 0 to size-1 throws from the list.
		attributeInfo.setName(attributeInfos.get(index).getName());
		attributeInfo.setValue(String.valueOf(attributeInfos.get(index).getValue()));
		
	}

	@Override
	public void addAttribute(AttributeInfo arg0) {
	}

	@Override
	public boolean hasAttribute(String name) {
		return getAttributeInfo(name) != null;
	}

	private AttributeInfo getAttributeInfo(String name) {
		// Exact, case-sensitive name match that returns the first hit, or null.
		for (AttributeInfo it : attributeInfos) {
			if (it.getName().equals(name))
				return it;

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
	public Long getAmount()
	{
		return amount;
	}
	public void setAmount(Long amount)
	{
		this.amount = amount;
	}
	public String getManualDeposit() {
		return manualDeposit;
	}
	public void setManualDeposit(String manualDeposit) {
		this.manualDeposit = manualDeposit;
	}
	public DepositCurrencyType getDepositCurrency()
	{
		return depositCurrency;
	}
	public void setDepositCurrency(DepositCurrencyType depositCurrency)
	{
		this.depositCurrency = depositCurrency;
	}
	public CashInAmountDetails getCashInAmountDetails()
	{
		return cashInAmountDetails;
	}
	public void setCashInAmountDetails(CashInAmountDetails cashInAmountDetails)
	{
		this.cashInAmountDetails = cashInAmountDetails;
	}
	public StatusType getStatus()
	{
		return status;
	}

	public void setStatus(StatusType status)
	{
		this.status = status;
	}
	public CashType[] getCash() {
		return cash;
	}
	public void setCash(CashType[] cash) {
		this.cash = cash;
	}

	/**
	 * Unboxes result, so it must have been set, for example by fromSoapResponse, or a
	 * NullPointerException follows.
	 */
	public int getResult()
	{
		return result;
	}


	public void setResult(int value)
	{
		this.result = value;
		// Reuses an existing result entry so repeated calls update one attribute instead of
		// appending; setting 2 then 4 leaves a single entry holding "4".
		AttributeInfo attributeInfo = getAttributeInfo("result");
		if (this.result != null) {
			if (attributeInfo != null)
				attributeInfo.setValue(String.valueOf(result));
			else {
				attributeInfo = new AttributeInfo();
				attributeInfo.setName("result");
				attributeInfo.setValue(this.result);
				attributeInfos.add(attributeInfo);
			}
		} else {
			attributeInfos.remove(attributeInfo);
		}
	}

	
	@Override
	public String toString()
	{
		// Arrays.toString prints each cash entry rather than the array identity.
		return "ChangeResponseType [id=" + id + ", seqNo=" + seqNo + ", user=" + user + ", amount=" + amount + ", manualDeposit=" + manualDeposit
				+ ", depositCurrency=" + depositCurrency + ", status=" + status + ", cash=" + Arrays.toString(cash) + ", cashInAmountDetails="
				+ cashInAmountDetails + ", result=" + result + "]";
	}

	

}
