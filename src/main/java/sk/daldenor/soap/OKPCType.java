/*
 * Holds a text value plus digest and encoding attributes of one XML element. The fields are filled
 * from a parsed SOAP node by loadFromSoap or from a matched child by loadProperty. getSimpleValue
 * turns them back into a SoapPrimitive carrying the attributes. digest and encoding start at SHA1
 * and base16 and keep those values unless the parsed node supplies the attribute.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.AttributeInfo;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;
import com.melbetix.ksoap2.serialization.SoapPrimitive;

public class OKPCType {
	// simpleContent
	public String value;
	// attributes
	public Enums.OKPDigestType digest = Enums.OKPDigestType.SHA1; // default=SHA1
	public Enums.OKPEncodingType encoding = Enums.OKPEncodingType.base16; // default=base16
	// for storing original xml data, after parsing
	private transient Object __source;

	/**
	 * Returns the node last passed to loadFromSoap, or null if none has been loaded; the field is
	 * transient, so Java serialization drops it.
	 */
	public Object getOriginalXmlSource(){
		return __source;
	}

	public void loadFromSoap(Object source, ExtendedSoapSerializationEnvelope __envelope){
		if (source == null) return;
		AttributeContainer soapObject = (AttributeContainer)source;
		__source= soapObject; 
		// Only a non-SoapObject node, a primitive, supplies the text value; for a SoapObject the
		// value field is left unchanged.
		if (!(soapObject instanceof SoapObject)) {
			this.value=soapObject.toString();
		}
		{
			if(soapObject.hasAttribute("digest")) {
				Object obj = soapObject.getAttribute("digest");
				if (obj!=null) {
					// A missing attribute, or one with a null value, keeps the default or any
					// earlier digest.
					this.digest=Enums.OKPDigestType.fromString(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("encoding")) {
				Object obj = soapObject.getAttribute("encoding");
				if (obj!=null) {
					this.encoding=Enums.OKPEncodingType.fromString(obj.toString());
				}
			}
		}
	}

	// member elements
	protected boolean loadProperty(PropertyInfo prop, SoapObject soapObject, ExtendedSoapSerializationEnvelope __envelope) {
		boolean __found=false;
		Object obj = prop.getValue();
		if (prop.name.equals("value")){
			__found=true;
			if (obj!=null) {
				if (obj instanceof SoapPrimitive) {
					if (((SoapPrimitive)obj).toString()!= null)
						this.value= ((SoapPrimitive)obj).toString();
				} else if (obj instanceof String){
					this.value=(String)obj;
				} else {
					// Any other non-null value type yields an empty string rather than its
					// toString.
					this.value="";
				}
			}
		}
		return __found;
	}

	// cast from this, shallow
	public Object getSimpleValue(){
		// A null value is sent as an empty string, so the primitive always has text.
		String _v = this.value;
		if (_v == null)
			_v = "";
		else 
			_v = _v.toString();
		SoapPrimitive __sp;
		__sp=new SoapPrimitive("http://financnasprava.sk/daldenor/schema/v2","value", _v);
		if (digest!=null){
			AttributeInfo ai=new AttributeInfo();
			ai.setName("digest");
			ai.setValue(digest);
			ai.setNamespace(""); // override http://financnasprava.sk/daldenor/schema/v2 namespace 
			__sp.addAttribute(ai);
		}
		if (encoding!=null){
			AttributeInfo ai=new AttributeInfo();
			ai.setName("encoding");
			ai.setValue(encoding);
			ai.setNamespace(""); // override http://financnasprava.sk/daldenor/schema/v2 namespace 
			__sp.addAttribute(ai);
		}
		return __sp;
	}
}
