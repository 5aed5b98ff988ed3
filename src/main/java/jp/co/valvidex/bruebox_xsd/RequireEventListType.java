/*
 * Wraps a list of RequireEvent elements as an array of RequireEventType objects. fromSoapResponse
 * collects every RequireEvent child, maps each one into a new RequireEventType and stores the
 * array. For serialization the array is the single property at index 0.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class RequireEventListType extends SoapObject implements Deserializable {

	private RequireEventType[] requireEvent;

	public RequireEventListType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "RequireEventListType");
	}

	protected RequireEventListType(String namespace, String name) {
		super(namespace, name);
	}

	public void fromSoapResponse(AttributeContainer response) {
		fromSoapResponse(this, response);
	}

	protected void fromSoapResponse(RequireEventListType object, AttributeContainer soapObject) {

		// The container is cast to SoapObject, so a container of another kind throws
		// ClassCastException here.
		List<Object> requireEvent = KSoap2Utils.getObjectList((SoapObject) soapObject, "RequireEvent");
		// The array matches the list size, so no RequireEvent children give a zero-length array
		// rather than null. Two children give indices 0 and 1 in list order.
		RequireEventType[] RequireEvents = new RequireEventType[requireEvent.size()];
		for (int i = 0; i < RequireEvents.length; i++) {
			RequireEvents[i] = (RequireEventType) KSoap2Utils.getObject(new RequireEventType(), (AttributeContainer) requireEvent.get(i));
		}
		object.setRequireEvent(RequireEvents);

	}

	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return requireEvent;
		}
		return null;
	}

	public int getPropertyCount() {
		return 1;
	}

	/**
	 * Only index 0 is described, as RequireEventType[]. Other indices leave info unchanged.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.name = "RequireEvent";
			info.type = RequireEventType[].class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}

	public void setProperty(int index, Object value) {
	}

	public RequireEventType[] getRequireEvent() {
		return requireEvent;
	}

	public void setRequireEvent(RequireEventType[] requireEvent) {
		this.requireEvent = requireEvent;
	}

	@Override
	public String toString() {
		return "RequireEventListType [requireEvent="
				+ Arrays.toString(requireEvent) + "]";
	}
}
