/*
 * Maps a SOAP header element whose data is carried only as XML attributes onto four public fields,
 * in both directions. On reading, loadFromSoap offers each child element to loadProperty, which
 * recognizes none, and then copies the Uuid, RequestDate, SendingCount and SwId attributes into
 * fields, converting text where needed. On writing, the serializer asks getAttributeCount for four
 * attributes and getAttributeInfo for each one by index. The property methods report no child
 * elements, so nothing but attributes is written.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.AttributeInfo;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

import java.util.Date;
import java.util.Hashtable;

public class HeaderRequestCType extends AttributeContainer implements KvmSerializable
{
    /**
     * Holds the object last passed to loadFromSoap so getOriginalXmlSource can return it;
     * transient keeps it out of Java serialization.
     */
    private transient Object __source;
    
    public String Uuid;
    public Date RequestDate;
    /**
     * Starts at 0, so an instance that never read a SendingCount attribute still writes one.
     */
    public Integer SendingCount = 0;
    public String SwId;
    
	/**
	 * A null argument returns early and leaves every field unchanged; any other type that is not
	 * an AttributeContainer fails the cast with ClassCastException.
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
		
		// An absent attribute keeps the field's current value, so fields set before the call
		// survive.
		if (inObj.hasAttribute("Uuid"))
		{
			Object attributeValue = inObj.getAttribute("Uuid");
			if (attributeValue != null)
			{
				Uuid = attributeValue.toString();
				
			}
		}
		
		if (inObj.hasAttribute("RequestDate"))
		{
			Object attributeValue = inObj.getAttribute("RequestDate");
			if (attributeValue != null)
			{
				// Text is parsed by the envelope's shared date-time converter rather than by a
				// local format.
				RequestDate = ExtendedSoapSerializationEnvelope.getDateTimeConverter().convertDateTime(attributeValue.toString());
			}
		}
		if (inObj.hasAttribute("SendingCount"))
		{
			Object attributeValue = inObj.getAttribute("SendingCount");
			if (attributeValue != null)
			{
				// Text that is not a plain integer, such as "1.0", throws NumberFormatException;
				// SwId, read after this, is then never loaded.
				SendingCount = Integer.parseInt(attributeValue.toString());
			}
		}
		
		if (inObj.hasAttribute("SwId"))
		{
			Object attributeValue = inObj.getAttribute("SwId");
			if (attributeValue != null)
			{
				SwId = attributeValue.toString();
				
			}
		}

	}
	/**
	 * Recognizes no child element: it always returns false and assigns nothing.
	 */
	protected boolean loadProperty(PropertyInfo _info, SoapObject value, ExtendedSoapSerializationEnvelope __envelope) {
		Object property = (Object)_info.getValue();
		return false;
	}
	public Object getOriginalXmlSource() {
		return __source;
	}
	public HeaderRequestCType()
	{
	}
	/**
	 * The index order here (RequestDate, SendingCount, SwId, Uuid) differs from the read order,
	 * and only 0 to 3 match; for another index or a null field, info gets no value.
	 */
	@Override
	public void getAttributeInfo(int index, AttributeInfo info)
	{
		if (index == 0)
		{
			info.name = "RequestDate";
			info.namespace = "";
			if (RequestDate != null)
			{
				info.setValue(RequestDate);
			}
		}
		if (index == 1)
		{
			info.name = "SendingCount";
			info.namespace = "";
			if (SendingCount != null)
			{
				info.setValue(SendingCount);
			}
		}
		if (index == 2)
		{
			info.name = "SwId";
			info.namespace = "";
			if (SwId != null)
			{
				info.setValue(SwId);
			}
		}
		if (index == 3)
		{
			info.name = "Uuid";
			info.namespace = "";
			if (Uuid != null)
			{
				info.setValue(Uuid);
			}
		}
	}
	@Override
	public int getAttributeCount() 
	{
		// Must equal the number of index branches in getAttributeInfo, or attributes are skipped
		// or requested at indexes that set nothing.
		return 4;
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
		// Zero children means the element is written with attributes only.
		return 0;
	}
	@Override
	public void getPropertyInfo(int index, Hashtable __table, PropertyInfo info) {
	}
	@Override
	public void setProperty(int index, Object value) {
	}	
}
