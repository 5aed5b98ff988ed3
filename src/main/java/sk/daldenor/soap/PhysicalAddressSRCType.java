/*
 * Maps an address element whose five values are all XML attributes: municipality, street, building
 * number, property registration number and postal code. loadFromSoap copies each present attribute
 * into its field. For writing, getAttributeCount and getAttributeInfo expose the same five by
 * fixed index 0 to 4. getPropertyCount reports zero child elements.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.AttributeInfo;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

public class PhysicalAddressSRCType extends AttributeContainer implements KvmSerializable {
	// attributes
	public String Municipality;
	public String StreetName;
	public String BuildingNumber;
	public java.math.BigInteger PropertyRegistrationNumber;
	public String PostalCode;
	// for storing original xml data, after parsing
	private transient Object __source;

	/**
	 * Returns the node last passed to loadFromSoap, or null before any load; the field is
	 * transient, so Java serialization skips it.
	 */
	public Object getOriginalXmlSource(){
		return __source;
	}

	public void loadFromSoap(Object source, ExtendedSoapSerializationEnvelope __envelope){
		if (source == null) return;
		AttributeContainer soapObject = (AttributeContainer)source;
		__source= soapObject; 
		// Child elements are walked only for a SoapObject source, and loadProperty matches none of
		// them, so only the attribute blocks below change fields.
		if (soapObject instanceof SoapObject) {
			SoapObject o= (SoapObject)soapObject;
			for (int i = 0; i < o.getPropertyCount(); i++) {
				PropertyInfo prop=o.getPropertyInfo(i);
				loadProperty(prop, o,__envelope );
			}
		}
		{
			if(soapObject.hasAttribute("Municipality")) {
				Object obj = soapObject.getAttribute("Municipality");
				if (obj!=null) {
					this.Municipality=obj.toString();
				}
			}
		}
		{
			if(soapObject.hasAttribute("StreetName")) {
				Object obj = soapObject.getAttribute("StreetName");
				if (obj!=null) {
					this.StreetName=obj.toString();
				}
			}
		}
		{
			if(soapObject.hasAttribute("BuildingNumber")) {
				Object obj = soapObject.getAttribute("BuildingNumber");
				if (obj!=null) {
					this.BuildingNumber=obj.toString();
				}
			}
		}
		{
			if(soapObject.hasAttribute("PropertyRegistrationNumber")) {
				Object obj = soapObject.getAttribute("PropertyRegistrationNumber");
				if (obj!=null) {
					// BigInteger parsing throws NumberFormatException on non-numeric text such as
					// "12a", and nothing here catches it; fields set by the earlier blocks keep
					// their new values.
					this.PropertyRegistrationNumber=new java.math.BigInteger(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("PostalCode")) {
				Object obj = soapObject.getAttribute("PostalCode");
				if (obj!=null) {
					this.PostalCode=obj.toString();
				}
			}
		}
	}

	// member elements
	protected boolean loadProperty(PropertyInfo prop, SoapObject soapObject, ExtendedSoapSerializationEnvelope __envelope) {
		boolean __found=false;
		// No element name is recognised, so every property is reported as not found.
		prop.getValue();
		return __found;
	}

	// default constructor
	public PhysicalAddressSRCType() {
		super();
	}


	// getters/setters
	@Override
	public java.lang.Object getProperty(int arg0) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 0;
	}

	@Override
	public void setProperty(int index, java.lang.Object arg1) {
	}

	@Override
	public void getPropertyInfo(int arg0, java.util.Hashtable arg1, com.melbetix.ksoap2.serialization.PropertyInfo arg2) {
	}

	// attributes
	@Override
	public void getAttributeInfo(int i, AttributeInfo ai){
		// Index i selects one attribute by position, from 0 for Municipality to 4 for PostalCode,
		// which must match the count of 5. A null field still gets its name filled in but leaves
		// the value of ai unset.
		if (i==0){
			ai.name="Municipality";
			ai.namespace="";
			if (this.Municipality!=null){
				ai.setValue(this.Municipality);
			}
		}
		if (i==1){
			ai.name="StreetName";
			ai.namespace="";
			if (this.StreetName!=null){
				ai.setValue(this.StreetName);
			}
		}
		if (i==2){
			ai.name="BuildingNumber";
			ai.namespace="";
			if (this.BuildingNumber!=null){
				ai.setValue(this.BuildingNumber);
			}
		}
		if (i==3){
			ai.name="PropertyRegistrationNumber";
			ai.namespace="";
			if (this.PropertyRegistrationNumber!=null){
				ai.setValue(this.PropertyRegistrationNumber);
			}
		}
		if (i==4){
			ai.name="PostalCode";
			ai.namespace="";
			if (this.PostalCode!=null){
				ai.setValue(this.PostalCode);
			}
		}
	}
	@Override
	public int getAttributeCount(){
		// Must equal the number of indices getAttributeInfo handles.
		return 5;
	}
	@Override
	public void getAttribute(int index, AttributeInfo ai){
	}
	@Override
	public void setAttribute(AttributeInfo att){
	}
}
