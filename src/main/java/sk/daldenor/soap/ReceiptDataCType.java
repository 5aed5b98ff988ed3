/*
 * Maps a receipt element whose data are nineteen XML attributes plus one child element, Items.
 * loadFromSoap first walks the child elements through loadProperty, which recognises only Items
 * and converts it through the envelope. It then copies each present attribute, parsing numbers,
 * dates, booleans and enums from their text. For writing, getPropertyCount, getProperty and
 * getPropertyInfo describe the single Items child, while getAttributeCount and getAttributeInfo
 * list the attributes by fixed index. The constructor presets Amount, ReceiptNumber, Paragon and
 * ReceiptType.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.AttributeInfo;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;
import com.melbetix.ksoap2.serialization.SoapPrimitive;

public class ReceiptDataCType extends AttributeContainer implements KvmSerializable {
	// sequence elements
	public ItemsCType Items;
	// attributes
	public String Dic;
	public String IcDph;
	public String Ico;
	public String CashRegisterCode;
	public String InvoiceNumber;
	public java.lang.Integer ReceiptNumber;
	public java.util.Date IssueDate;
	public java.util.Date CreateDate;
	public java.math.BigDecimal Amount;
	public java.math.BigDecimal TaxFreeAmount;
	public java.math.BigDecimal TaxBaseBasic;
	public java.math.BigDecimal BasicVatAmount;
	public java.math.BigDecimal TaxBaseReduced;
	public java.math.BigDecimal ReducedVatAmount;
	public java.lang.Boolean Paragon;
	public java.lang.Integer ParagonNumber;
	public String CustomerId;
	public Enums.CustomerIdTypeType CustomerIdType;
	public Enums.ReceiptTypeType ReceiptType;
	// for storing original xml data, after parsing
	private transient Object __source;

	/**
	 * Returns the node last passed to loadFromSoap, or null before any load; the field is
	 * transient, so Java serialization drops it.
	 */
	public Object getOriginalXmlSource(){
		return __source;
	}

	public void loadFromSoap(Object source, ExtendedSoapSerializationEnvelope __envelope){
		if (source == null) return;
		AttributeContainer soapObject = (AttributeContainer)source;
		__source= soapObject; 
		// Only a SoapObject can hold child elements; for any other AttributeContainer, only the
		// attributes below are read.
		if (soapObject instanceof SoapObject) {
			SoapObject o= (SoapObject)soapObject;
			for (int i = 0; i < o.getPropertyCount(); i++) {
				PropertyInfo prop=o.getPropertyInfo(i);
				loadProperty(prop, o,__envelope );
			}
		}
		{
			// Each attribute block runs only when the attribute is present with a non-null value,
			// so an absent attribute keeps the constructor default or an earlier value.
			if(soapObject.hasAttribute("Dic")) {
				Object obj = soapObject.getAttribute("Dic");
				if (obj!=null) {
					this.Dic=obj.toString();
				}
			}
		}
		{
			if(soapObject.hasAttribute("IcDph")) {
				Object obj = soapObject.getAttribute("IcDph");
				if (obj!=null) {
					this.IcDph=obj.toString();
				}
			}
		}
		{
			if(soapObject.hasAttribute("Ico")) {
				Object obj = soapObject.getAttribute("Ico");
				if (obj!=null) {
					this.Ico=obj.toString();
				}
			}
		}
		{
			if(soapObject.hasAttribute("CashRegisterCode")) {
				Object obj = soapObject.getAttribute("CashRegisterCode");
				if (obj!=null) {
					this.CashRegisterCode=obj.toString();
				}
			}
		}
		{
			if(soapObject.hasAttribute("InvoiceNumber")) {
				Object obj = soapObject.getAttribute("InvoiceNumber");
				if (obj!=null) {
					this.InvoiceNumber=obj.toString();
				}
			}
		}
		{
			if(soapObject.hasAttribute("ReceiptNumber")) {
				Object obj = soapObject.getAttribute("ReceiptNumber");
				if (obj!=null) {
					// Integer.parseInt throws NumberFormatException on text such as "12.0" or on
					// values above 2147483647, and it propagates out of loadFromSoap; fields set
					// by the earlier blocks keep their new values.
					this.ReceiptNumber=java.lang.Integer.parseInt(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("IssueDate")) {
				Object obj = soapObject.getAttribute("IssueDate");
				if (obj!=null) {
					// Both IssueDate and CreateDate are parsed by the converter returned from the
					// envelope's static getDateTimeConverter.
					this.IssueDate= ExtendedSoapSerializationEnvelope.getDateTimeConverter().convertDateTime(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("CreateDate")) {
				Object obj = soapObject.getAttribute("CreateDate");
				if (obj!=null) {
					this.CreateDate= ExtendedSoapSerializationEnvelope.getDateTimeConverter().convertDateTime(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("Amount")) {
				Object obj = soapObject.getAttribute("Amount");
				if (obj!=null) {
					// new BigDecimal keeps the scale of the text, so "10.50" gives 10.50 with
					// scale 2, not 10.5; malformed text throws NumberFormatException.
					this.Amount=new java.math.BigDecimal(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("TaxFreeAmount")) {
				Object obj = soapObject.getAttribute("TaxFreeAmount");
				if (obj!=null) {
					this.TaxFreeAmount=new java.math.BigDecimal(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("TaxBaseBasic")) {
				Object obj = soapObject.getAttribute("TaxBaseBasic");
				if (obj!=null) {
					this.TaxBaseBasic=new java.math.BigDecimal(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("BasicVatAmount")) {
				Object obj = soapObject.getAttribute("BasicVatAmount");
				if (obj!=null) {
					this.BasicVatAmount=new java.math.BigDecimal(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("TaxBaseReduced")) {
				Object obj = soapObject.getAttribute("TaxBaseReduced");
				if (obj!=null) {
					this.TaxBaseReduced=new java.math.BigDecimal(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("ReducedVatAmount")) {
				Object obj = soapObject.getAttribute("ReducedVatAmount");
				if (obj!=null) {
					this.ReducedVatAmount=new java.math.BigDecimal(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("Paragon")) {
				Object obj = soapObject.getAttribute("Paragon");
				if (obj!=null) {
					// Boolean.valueOf yields true only for "true" in any letter case; "1" or "yes"
					// give false rather than an error.
					this.Paragon=java.lang.Boolean.valueOf(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("ParagonNumber")) {
				Object obj = soapObject.getAttribute("ParagonNumber");
				if (obj!=null) {
					this.ParagonNumber=java.lang.Integer.parseInt(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("CustomerId")) {
				Object obj = soapObject.getAttribute("CustomerId");
				if (obj!=null) {
					this.CustomerId=obj.toString();
				}
			}
		}
		{
			if(soapObject.hasAttribute("CustomerIdType")) {
				Object obj = soapObject.getAttribute("CustomerIdType");
				if (obj!=null) {
					this.CustomerIdType=Enums.CustomerIdTypeType.fromString(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("ReceiptType")) {
				Object obj = soapObject.getAttribute("ReceiptType");
				if (obj!=null) {
					this.ReceiptType=Enums.ReceiptTypeType.fromString(obj.toString());
				}
			}
		}
	}

	// member elements
	protected boolean loadProperty(PropertyInfo prop, SoapObject soapObject, ExtendedSoapSerializationEnvelope __envelope) {
		boolean __found=false;
		Object obj = prop.getValue();
		if (prop.name.equals("Items")){
			 // __found is set for an Items element even when its value is null, which leaves Items
			 // unchanged.
			 __found=true;
			if (obj!=null) {
				// The envelope converts the raw child node into an ItemsCType instance.
				this.Items= (ItemsCType)__envelope.get(obj,ItemsCType.class,false);
			}
		}
		return __found;
	}

	// default constructor
	public ReceiptDataCType() {
		super();
		// With these four defaults, getAttributeInfo supplies values for Amount (zero),
		// ReceiptNumber (0), Paragon (false) and ReceiptType (PD) on a fresh object; the other
		// fifteen attributes stay null until set.
		this.Amount= java.math.BigDecimal.ZERO;
		this.ReceiptNumber=0;
		this.Paragon=false;
		this.ReceiptType=Enums.ReceiptTypeType.PD;
	}


	// getters/setters
	@Override
	public java.lang.Object getProperty(int index) {
		switch (index){
			// A null Items is replaced by the SoapPrimitive.NullSkip marker rather than returned
			// as null; any other index yields null.
			case 0: return this.Items==null?SoapPrimitive.NullSkip:this.Items;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must match the single index handled by getProperty and getPropertyInfo.
		return 1;
	}

	@Override
	public void setProperty(int index, java.lang.Object arg1) {
	}

	@Override
	public void getPropertyInfo(int index, java.util.Hashtable aliases, com.melbetix.ksoap2.serialization.PropertyInfo info) {
		switch (index){
			case 0: 
				// Items is declared with the vector type in the schema namespace; indices other
				// than 0 leave info untouched.
				info.type= PropertyInfo.VECTOR_CLASS;
				info.name="Items"; 
				info.namespace="http://financnasprava.sk/daldenor/schema/v2";
				break;
			default:break;
		}
		return ;
	}

	// attributes
	@Override
	public void getAttributeInfo(int i, AttributeInfo ai){
		// Each index from 0 to 18 fills one attribute name with an empty namespace, in the order
		// the fields are declared, and a null field leaves the value of ai unset. For example, i=8
		// names Amount and, on a new object, sets BigDecimal zero.
		if (i==0){
			ai.name="Dic";
			ai.namespace="";
			if (this.Dic!=null){
				ai.setValue(this.Dic);
			}
		}
		if (i==1){
			ai.name="IcDph";
			ai.namespace="";
			if (this.IcDph!=null){
				ai.setValue(this.IcDph);
			}
		}
		if (i==2){
			ai.name="Ico";
			ai.namespace="";
			if (this.Ico!=null){
				ai.setValue(this.Ico);
			}
		}
		if (i==3){
			ai.name="CashRegisterCode";
			ai.namespace="";
			if (this.CashRegisterCode!=null){
				ai.setValue(this.CashRegisterCode);
			}
		}
		if (i==4){
			ai.name="InvoiceNumber";
			ai.namespace="";
			if (this.InvoiceNumber!=null){
				ai.setValue(this.InvoiceNumber);
			}
		}
		if (i==5){
			ai.name="ReceiptNumber";
			ai.namespace="";
			if (this.ReceiptNumber!=null){
				ai.setValue(this.ReceiptNumber);
			}
		}
		if (i==6){
			ai.name="IssueDate";
			ai.namespace="";
			if (this.IssueDate!=null){
				ai.setValue(this.IssueDate);
			}
		}
		if (i==7){
			ai.name="CreateDate";
			ai.namespace="";
			if (this.CreateDate!=null){
				ai.setValue(this.CreateDate);
			}
		}
		if (i==8){
			ai.name="Amount";
			ai.namespace="";
			if (this.Amount!=null){
				ai.setValue(this.Amount);
			}
		}
		if (i==9){
			ai.name="TaxFreeAmount";
			ai.namespace="";
			if (this.TaxFreeAmount!=null){
				ai.setValue(this.TaxFreeAmount);
			}
		}
		if (i==10){
			ai.name="TaxBaseBasic";
			ai.namespace="";
			if (this.TaxBaseBasic!=null){
				ai.setValue(this.TaxBaseBasic);
			}
		}
		if (i==11){
			ai.name="BasicVatAmount";
			ai.namespace="";
			if (this.BasicVatAmount!=null){
				ai.setValue(this.BasicVatAmount);
			}
		}
		if (i==12){
			ai.name="TaxBaseReduced";
			ai.namespace="";
			if (this.TaxBaseReduced!=null){
				ai.setValue(this.TaxBaseReduced);
			}
		}
		if (i==13){
			ai.name="ReducedVatAmount";
			ai.namespace="";
			if (this.ReducedVatAmount!=null){
				ai.setValue(this.ReducedVatAmount);
			}
		}
		if (i==14){
			ai.name="Paragon";
			ai.namespace="";
			if (this.Paragon!=null){
				ai.setValue(this.Paragon);
			}
		}
		if (i==15){
			ai.name="ParagonNumber";
			ai.namespace="";
			if (this.ParagonNumber!=null){
				ai.setValue(this.ParagonNumber);
			}
		}
		if (i==16){
			ai.name="CustomerId";
			ai.namespace="";
			if (this.CustomerId!=null){
				ai.setValue(this.CustomerId);
			}
		}
		if (i==17){
			ai.name="CustomerIdType";
			ai.namespace="";
			if (this.CustomerIdType!=null){
				ai.setValue(this.CustomerIdType);
			}
		}
		if (i==18){
			ai.name="ReceiptType";
			ai.namespace="";
			if (this.ReceiptType!=null){
				ai.setValue(this.ReceiptType);
			}
		}
	}
	@Override
	public int getAttributeCount(){
		// Must equal the highest index handled by getAttributeInfo plus one: 18 + 1 = 19.
		return 19;
	}
	@Override
	public void getAttribute(int index, AttributeInfo ai){
	}
	@Override
	public void setAttribute(AttributeInfo att){
	}
}
