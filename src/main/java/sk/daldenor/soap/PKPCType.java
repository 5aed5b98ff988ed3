/*
 * Holds a text value plus digest, cipher and encoding attributes of one XML element. The fields
 * are filled from a parsed SOAP node by loadFromSoap or from a matched child by loadProperty.
 * getSimpleValue rebuilds a SoapPrimitive from them. The three attributes start at SHA256, RSA2048
 * and base64 and keep those values unless the parsed node supplies them.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.AttributeInfo;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;
import com.melbetix.ksoap2.serialization.SoapPrimitive;

public class PKPCType {
	// simpleContent
	public String value;
	// attributes
	public Enums.PKPDigestType digest = Enums.PKPDigestType.SHA256; // default=SHA256
	public Enums.PKPCipherType cipher = Enums.PKPCipherType.RSA2048; // default=RSA2048
	public Enums.PKPEncodingType encoding = Enums.PKPEncodingType.base64; // default=base64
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
		// Only a non-SoapObject node, a primitive, supplies the text value; for a SoapObject the
		// value field stays as it was.
		if (!(soapObject instanceof SoapObject)) {
			this.value=soapObject.toString();
		}
		{
			if(soapObject.hasAttribute("digest")) {
				Object obj = soapObject.getAttribute("digest");
				if (obj!=null) {
					this.digest=Enums.PKPDigestType.fromString(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("cipher")) {
				Object obj = soapObject.getAttribute("cipher");
				if (obj!=null) {
					// A missing or null cipher attribute keeps the current cipher, RSA2048 unless
					// changed earlier.
					this.cipher=Enums.PKPCipherType.fromString(obj.toString());
				}
			}
		}
		{
			if(soapObject.hasAttribute("encoding")) {
				Object obj = soapObject.getAttribute("encoding");
				if (obj!=null) {
					this.encoding=Enums.PKPEncodingType.fromString(obj.toString());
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
					// A SoapPrimitive is read through toString; a null obj for a matched name
					// still counts as found and leaves value unchanged.
					if (((SoapPrimitive)obj).toString()!= null)
						this.value= ((SoapPrimitive)obj).toString();
				} else if (obj instanceof String){
					this.value=(String)obj;
				} else {
					// Any other non-null value type becomes an empty string rather than its
					// toString.
					this.value="";
				}
			}
		}
		return __found;
	}

	// cast from this, shallow
	public Object getSimpleValue(){
		String _v = this.value;
		// A null value is written as an empty string, so the primitive always carries text.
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
		// Attributes are added in the order digest, cipher, encoding, each with an empty
		// namespace; a field set to null is left out of the output.
		if (cipher!=null){
			AttributeInfo ai=new AttributeInfo();
			ai.setName("cipher");
			ai.setValue(cipher);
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
