/*
 * Maps a location element with three optional child elements: Gps, Other and PhysicalAddress.
 * loadFromSoap walks the children of an incoming SoapObject and passes each to loadProperty.
 * loadProperty picks the field by the child's name, converting nested elements through the
 * envelope and reading Other as text. When writing, getPropertyCount, getPropertyInfo and
 * getProperty expose the same three children by index; a null field yields NullSkip, so that
 * element is left out.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;
import com.melbetix.ksoap2.serialization.SoapPrimitive;

import java.util.Hashtable;

public class LocationDataCType extends AttributeContainer implements KvmSerializable
{
    private transient Object __source;
    
	/**
	 * Null input leaves the fields unchanged; only a SoapObject has its children read, since this
	 * type has no attributes.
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

	}
	protected boolean loadProperty(PropertyInfo _info, SoapObject value, ExtendedSoapSerializationEnvelope __envelope) {
		Object property = (Object)_info.getValue();
		// Returns true whenever the name is known, even if the value is null and nothing is
		// assigned; an unknown name returns false.
		if (_info.name.equals("Gps"))
		{
			if (property!=null) 
			{ 
				Gps = (GpsCType)__envelope.get(property, GpsCType.class, false);
			}
			
			return true;
		}
		if (_info.name.equals("Other"))
		{
			if (property!=null) 
			{ 
				if (property instanceof SoapPrimitive)
				{ 
					SoapPrimitive primitive =(SoapPrimitive) property;
					if (primitive.toString() != null)
					{
						// SoapPrimitive text is used as is; a String value is taken directly, and
						// any other non-null type sets Other to "".
						Other = primitive.toString() ;
					}
				}
				else if (property instanceof String)
				{ 
					Other = (String)property;
				} else { 
					Other = "";
				} 
			}
			
			return true;
		}
		if (_info.name.equals("PhysicalAddress"))
		{
			if (property!=null) 
			{ 
				PhysicalAddress = (PhysicalAddressSRCType)__envelope.get(property, PhysicalAddressSRCType.class, false);
			}
			
			return true;
		}
		return false;
	}
	public Object getOriginalXmlSource() {
		return __source;
	}
    
    
    public GpsCType Gps;
    public String Other;
    public PhysicalAddressSRCType PhysicalAddress;
    
	@Override
	public Object getProperty(int index) {
		// Indexes follow getPropertyInfo: 0 Gps, 1 Other, 2 PhysicalAddress; any other index
		// returns null.
		if(index == (0))
		{
			return Gps != null ? Gps : SoapPrimitive.NullSkip;
		}
		if(index == (1))
		{
			return Other != null ? Other : SoapPrimitive.NullSkip;
		}
		if(index == (2))
		{
			return PhysicalAddress != null ? PhysicalAddress : SoapPrimitive.NullSkip;
		}
		return null;
	}
	@Override
	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		if (index == (0))
		{
			info.type = GpsCType.class;
			info.name="Gps";
			info.namespace= "http://financnasprava.sk/daldenor/schema/v2";
		}
		else if (index == (1))
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name="Other";
			info.namespace= "http://financnasprava.sk/daldenor/schema/v2";
		}
		else if (index == (2))
		{
			info.type = PhysicalAddressSRCType.class;
			info.name="PhysicalAddress";
			info.namespace= "http://financnasprava.sk/daldenor/schema/v2";
		}
	}
	@Override
	public int getPropertyCount() {
		// Must match the three branches of getProperty and getPropertyInfo.
		return 3;
	}
	@Override
	public void setProperty(int index, Object value) {
	}	
}
