/*
 * Maps a GPS coordinate pair between a SOAP object and two decimal fields, which travel only as
 * XML attributes. loadFromSoap reads AxisX and AxisY from attributes, and getAttributeInfo exposes
 * them at indexes 0 and 1 for writing. There are no child properties, so the property accessors
 * report none.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.AttributeInfo;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

import java.math.BigDecimal;
import java.util.Hashtable;

/**
* originalName=GpsCType, originalType=GpsCType, originalNs=http://financnasprava.sk/daldenor/schema/v2
*/
public class GpsCType extends AttributeContainer implements KvmSerializable {
	/**
	 * Defaults to zero, so a missing attribute leaves the coordinate at 0 rather than null.
	 */
	public BigDecimal AxisX = BigDecimal.ZERO;
	public BigDecimal AxisY = BigDecimal.ZERO;
	private transient Object __source;

	public void loadFromSoap(Object paramObject, ExtendedSoapSerializationEnvelope __envelope) {
		if (paramObject == null)
			return;
		AttributeContainer inObj = (AttributeContainer) paramObject;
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
		if(inObj.hasAttribute("AxisX")){
				Object temp2 = (Object) inObj.getAttribute("AxisX");
				// The attribute text must be a valid decimal string such as "48.1486"; otherwise
				// the BigDecimal constructor throws NumberFormatException out of loadFromSoap.
				if (temp2!=null)
				AxisX = new BigDecimal(temp2.toString());
		}
		if(inObj.hasAttribute("AxisY")){
				Object temp3 = (Object) inObj.getAttribute("AxisY");
				if (temp3!=null)
				AxisY = new BigDecimal(temp3.toString());
		}
	}

	protected boolean loadProperty(PropertyInfo __info, SoapObject soapObject, ExtendedSoapSerializationEnvelope __envelope){
		// No child element is recognised, so the loop in loadFromSoap consumes nothing.
		__info.getValue();
		return false;
	}

	public Object getOriginalXmlSource()
	{
		return __source;
	}

	public Object getProperty(int arg0) {
    	return null ;
	}

	public int getPropertyCount() {
		return 0;
	}

	public void getPropertyInfo(int index, Hashtable __table, PropertyInfo info) {

	}

	public void setProperty(int arg0, Object arg1) {
    }

		
	public void getAttribute(int index, AttributeInfo __info) {
	}
	
	public void getAttributeInfo(int index, AttributeInfo __info) {
		// Indexes other than 0 and 1 leave the info untouched.
		if(index==0){
			__info.name = "AxisX";
			__info.namespace="";
			if (AxisX != null)
				__info.setValue(AxisX);
		}
		if(index==1){
			__info.name = "AxisY";
			__info.namespace="";
			if (AxisY != null)
				__info.setValue(AxisY);
		}
	}
	
	public int getAttributeCount()
	{
		return 2;
	}
			
	public void setAttribute(AttributeInfo arg0) {
	}

}
