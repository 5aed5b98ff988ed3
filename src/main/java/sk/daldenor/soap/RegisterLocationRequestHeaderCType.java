/*
 * Adds nothing to its parent header type. Loading, property lookup and property descriptions all
 * forward to HeaderRequestCType, and the property count is the parent's count unchanged.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

public class RegisterLocationRequestHeaderCType extends HeaderRequestCType implements KvmSerializable {

	@Override
	public void loadFromSoap(Object source, ExtendedSoapSerializationEnvelope __envelope){
		// A null source returns before the parent is called, so the parent's loading never
		// receives null from here.
		if (source == null) return;
		AttributeContainer soapObject = (AttributeContainer)source;
		super.loadFromSoap(source, __envelope);
	}

	// member elements
	@Override
	protected boolean loadProperty(PropertyInfo prop, SoapObject soapObject, ExtendedSoapSerializationEnvelope __envelope) {
		prop.getValue();
		return super.loadProperty(prop, soapObject, __envelope);
	}

	// getters/setters
	@Override
	public java.lang.Object getProperty(int index) {
		super.getPropertyCount();
		return super.getProperty(index);
	}

	@Override
	public int getPropertyCount() {
		// No elements of its own are added, so every index passes to super.getProperty and
		// super.getPropertyInfo unchanged.
		int __size = super.getPropertyCount();
		return __size;
	}

	@Override
	public void setProperty(int index, java.lang.Object arg1) {
	}

	@Override
	public void getPropertyInfo(int index, java.util.Hashtable aliases, com.melbetix.ksoap2.serialization.PropertyInfo info) {
		super.getPropertyCount();
		super.getPropertyInfo(index, aliases, info);
		return;
	}
}
