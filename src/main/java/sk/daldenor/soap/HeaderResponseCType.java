/*
 * Maps a SOAP response header made only of XML attributes onto the Uuid, RequestUuid and
 * ProcessDate fields. loadFromSoap first passes each child element to loadProperty, which ignores
 * them all. It then copies each of the three attributes that is present and non-null into its
 * field, parsing ProcessDate with the envelope's date-time converter. When writing,
 * getAttributeCount and getAttributeInfo expose the same three attributes by index, and the
 * property methods report no child elements.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.AttributeInfo;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

import java.util.Date;
import java.util.Hashtable;

public class HeaderResponseCType extends AttributeContainer implements KvmSerializable
{
    /**
     * Keeps the object handed to loadFromSoap for getOriginalXmlSource; it is transient and not
     * restored by Java deserialization.
     */
    private transient Object __source;
    
    public String Uuid;
    public String RequestUuid;
    public Date ProcessDate;
    
	/**
	 * A null argument changes nothing; a non-AttributeContainer argument throws ClassCastException
	 * at the cast.
	 */
	public void loadFromSoap(Object obj, ExtendedSoapSerializationEnvelope __envelope) {
		if (obj == null)
		{
			return;
		}
		AttributeContainer inObj = (AttributeContainer)obj;
		__source = inObj;
		
		if(inObj instanceof SoapObject)
		{
			SoapObject soapObject = (SoapObject)inObj;
			int propertyCount = soapObject.getPropertyCount();
			for (int i = 0; i < propertyCount; i++)
			{
				PropertyInfo _info = soapObject.getPropertyInfo(i);
				loadProperty(_info, soapObject, __envelope);
			}
		}
		
		// Each attribute is optional: a missing or null value leaves the field as it was.
		if (inObj.hasAttribute("Uuid"))
		{
			Object attributeValue = inObj.getAttribute("Uuid");
			if (attributeValue != null)
			{
				Uuid = attributeValue.toString();
				
			}
		}
		
		if (inObj.hasAttribute("RequestUuid"))
		{
			Object attributeValue = inObj.getAttribute("RequestUuid");
			if (attributeValue != null)
			{
				RequestUuid = attributeValue.toString();
				
			}
		}
		
		if (inObj.hasAttribute("ProcessDate"))
		{
			Object attributeValue = inObj.getAttribute("ProcessDate");
			if (attributeValue != null)
			{
				// The date text is parsed by the envelope's shared converter, the same one the
				// request header uses.
				ProcessDate = ExtendedSoapSerializationEnvelope.getDateTimeConverter().convertDateTime(attributeValue.toString());
			}
		}
	}
	/**
	 * Always returns false: no child element is mapped to a field.
	 */
	protected boolean loadProperty(PropertyInfo _info, SoapObject value, ExtendedSoapSerializationEnvelope __envelope) {
		Object property = (Object)_info.getValue();
		return false;
	}
	public Object getOriginalXmlSource() {
		return __source;
	}
	public HeaderResponseCType()
	{
	}
	@Override
	public void getAttributeInfo(int index, AttributeInfo info)
	{
		// Indexes follow the field declaration order, 0 Uuid, 1 RequestUuid, 2 ProcessDate; a null
		// field leaves the attribute without a value.
		if (index == 0)
		{
			info.name = "Uuid";
			info.namespace = "";
			if (Uuid != null)
			{
				info.setValue(Uuid);
			}
		}
		if (index == 1)
		{
			info.name = "RequestUuid";
			info.namespace = "";
			if (RequestUuid != null)
			{
				info.setValue(RequestUuid);
			}
		}
		if (index == 2)
		{
			info.name = "ProcessDate";
			info.namespace = "";
			if (ProcessDate != null)
			{
				info.setValue(ProcessDate);
			}
		}
	}
	@Override
	public int getAttributeCount() 
	{
		// Must match the three index branches in getAttributeInfo.
		return 3;
	}
	@Override
	public void setAttribute(AttributeInfo info) {
		
	}
	@Override
	public void getAttribute(int index, AttributeInfo info)
	{
		
	}
	@Override
	public Object getProperty(int index) {
		return null;
	}
	@Override
	public int getPropertyCount() {
		// No child elements are written, so the header is serialized purely as attributes.
		return 0;
	}
	@Override
	public void getPropertyInfo(int index, Hashtable __table, PropertyInfo info) {
	}
	@Override
	public void setProperty(int index, Object value) {
	}	
}
