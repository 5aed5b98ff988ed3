/*
 * Maps a cash-register location record between a SOAP object and Java fields: loadFromSoap walks
 * the child elements through loadProperty and then reads three XML attributes, while the
 * KvmSerializable and attribute accessors expose the same data for writing. Location is the only
 * child property, at index 0. CashRegisterCode, CreateDate and Dic are attributes at indexes 0, 1
 * and 2. The envelope passed in builds nested objects and supplies the date converter.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.AttributeInfo;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

import java.util.Date;
import java.util.Hashtable;

/**
* originalName=CashRegisterLocationDataCType, originalType=CashRegisterLocationDataCType, originalNs=http://financnasprava.sk/daldenor/schema/v2
*/
public class CashRegisterLocationDataCType extends AttributeContainer implements KvmSerializable {
	public String CashRegisterCode;
	public Date CreateDate;
	public String Dic;
	public LocationDataCType Location;
	private transient Object __source;

	public void loadFromSoap(Object paramObject, ExtendedSoapSerializationEnvelope __envelope) {
		if (paramObject == null)
			return;
		// The input must be an AttributeContainer or the cast throws ClassCastException. A
		// container that is not a SoapObject skips the property loop but still has its attributes
		// read.
		AttributeContainer inObj = (AttributeContainer) paramObject;
		// Kept so getOriginalXmlSource can return the raw object this instance was filled from.
		__source = inObj;
		if (inObj instanceof SoapObject)
		{
			SoapObject soapObject = (SoapObject)inObj; 
			int size = soapObject.getPropertyCount();
			for (int i0=0; i0< size; i0++)
			{
				PropertyInfo info = soapObject.getPropertyInfo(i0);
				loadProperty(info, soapObject, __envelope);
			}
			
		}
		// An attribute that is missing or null leaves its field at its previous value, which is
		// null for a fresh instance.
		if(inObj.hasAttribute("Dic")){
				Object temp5 = (Object) inObj.getAttribute("Dic");
				if (temp5!=null)
				Dic = temp5.toString();
		}
		if(inObj.hasAttribute("CashRegisterCode")){
				Object temp6 = (Object) inObj.getAttribute("CashRegisterCode");
				if (temp6!=null)
				CashRegisterCode = temp6.toString();
		}
		// The CreateDate text is parsed by the envelope's shared date converter, not by a format
		// fixed in this class.
		if(inObj.hasAttribute("CreateDate")){
				Object temp7 = (Object) inObj.getAttribute("CreateDate");
				if (temp7!=null)
				CreateDate = ExtendedSoapSerializationEnvelope.getDateTimeConverter().convertDateTime(temp7.toString());
		}
	}

	protected boolean loadProperty(PropertyInfo __info, SoapObject soapObject, ExtendedSoapSerializationEnvelope __envelope){
		Object value = __info.getValue();
		// Returns true only when the property was consumed; any other child name is ignored and
		// returns false.
		if (__info.name.equals("Location"))
		{
			// Passing false lets the envelope resolve references, and build a registered subclass
			// when the child's namespace and name match a mapped type.
			if (value!=null)
			Location = (LocationDataCType)__envelope.get(value,  LocationDataCType.class, false);
			return true;
		}
		return false;
	}

	public Object getOriginalXmlSource()
	{
		return __source;
	}

	@Override
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return Location;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable __table, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = LocationDataCType.class;
			info.name = "Location";
			info.namespace= "http://financnasprava.sk/daldenor/schema/v2";

			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
    }

		
	public void getAttribute(int index, AttributeInfo __info) {
	}
	
	/**
	 * Each index fills in the name and an empty namespace, and a null field leaves the value
	 * unset. Indexes outside 0 to 2 leave the info untouched.
	 */
	public void getAttributeInfo(int index, AttributeInfo __info) {
		if(index==0){
			__info.name = "CashRegisterCode";
			__info.namespace="";
			if (CashRegisterCode != null)
				__info.setValue(CashRegisterCode);
		}
		if(index==1){
			__info.name = "CreateDate";
			__info.namespace="";
			if (CreateDate != null)
				__info.setValue(CreateDate);
		}
		if(index==2){
			__info.name = "Dic";
			__info.namespace="";
			if (Dic != null)
				__info.setValue(Dic);
		}
	}
	
	public int getAttributeCount()
	{
		return 3;
	}
			
	public void setAttribute(AttributeInfo arg0) {
	}

}
