/*
 * Holds a cash element read from a SOAP response: an array of denominations built from
 * Denomination child elements, plus an integer type attribute. fromSoapResponse fills the array
 * first and then parses the attribute. setType stores the value and also mirrors it into
 * attributeInfos, the list that the AttributeContainer methods read. The KvmSerializable methods
 * expose only the denomination array as a property, so type is published only as an attribute,
 * never as a child element.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

@SuppressWarnings("serial")
public class CashType extends SoapObject implements Deserializable {

	private DenominationType[] denomination;
	private Integer type;

	/**
	 * Kept in step with the attribute-backed field by its setter. getAttributeCount,
	 * getAttributeInfo and hasAttribute all read this list.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	public CashType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CashType");
	}

	protected CashType(final String namespace, final String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(final AttributeContainer container) {
		fromSoapResponse(this, container);
	}

	protected void fromSoapResponse(final CashType target, final AttributeContainer source) {
		@SuppressWarnings("unchecked")
		final List<Object> items = KSoap2Utils.getObjectList((SoapObject) source, "Denomination");
		final int size = items.size();
		// Children are converted in document order, so dest[i] matches the i-th Denomination
		// child. With no such children the array is empty rather than null.
		final DenominationType[] dest = new DenominationType[size];
		for (int i = 0; i < size; i++) {
			dest[i] = (DenominationType) KSoap2Utils.getObject(new DenominationType(), (AttributeContainer) items.get(i));
		}
		target.setDenomination(dest);

		final String attributeType = KSoap2Utils.getAttribute(source, "type");
		// A missing type attribute becomes 0. For type="2" the stored value is 2. A value that
		// Integer.valueOf cannot parse throws NumberFormatException after the denomination array
		// has already been set.
		target.setType(attributeType != null ? Integer.valueOf(attributeType) : 0x00);
	}

	// --------------------------------
	// KvmSerializable
	// --------------------------------

	@Override
	public Object getProperty(final int index) {
		switch (index) {
		case 0x00:
			return denomination;
		default:
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(final int index, final Hashtable properties, final PropertyInfo info) {
		switch (index) {
		case 0x00:
			info.name = "Denomination";
			info.type = DenominationType[].class;
			info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}

	// --------------------------------
	// AttributeContainer
	// --------------------------------

	@Override
	public void addAttribute(final AttributeInfo info) {
	}

	@Override
	public void addAttributeIfValue(final AttributeInfo info) {
	}

	@Override
	public int getAttributeCount() {
		return attributeInfos.size();
	}

	@Override
	public void getAttributeInfo(final int index, final AttributeInfo info) {
		info.setName(attributeInfos.get(index).getName());
		// An entry added first holds an Integer and an updated one holds a String; String.valueOf
		// gives the same text for both.
		info.setValue(String.valueOf(attributeInfos.get(index).getValue()));
	}

	@Override
	public boolean hasAttribute(final String name) {
		return getAttributeInfo(name) != null;
	}

	/**
	 * Linear search by exact, case-sensitive name that returns the first match or null.
	 */
	private AttributeInfo getAttributeInfo(final String name) {
		for (final AttributeInfo each : attributeInfos) {
			if (each.getName().equals(name)) {
				return each;
			}
		}
		return null;
	}

	// denomination
	public DenominationType[] getDenomination() {
		return denomination;
	}

	public void setDenomination(final DenominationType[] value) {
		this.denomination = value;
	}

	// type
	public int getType() {
		// Unboxes the Integer field, so calling this before setType or fromSoapResponse throws
		// NullPointerException.
		return type;
	}

	public void setType(final int value) {
		this.type = value;
		// Looking up the existing entry first means repeated calls update one type attribute in
		// place rather than appending duplicates.
		final AttributeInfo attributeType = getAttributeInfo("type");
		if (type != null) {
			if (attributeType != null) {
				attributeType.setValue(String.valueOf(type));
			} else {
				final AttributeInfo attribute = new AttributeInfo();
				attribute.setName("type");
				attribute.setValue(type);
				attributeInfos.add(attribute);
			}
		} else {
			attributeInfos.remove(attributeType);
		}
	}

	@Override
	public String toString() {
		return "CashType " //
				+ "[denomination=" + Arrays.toString(denomination) + ", " //
				+ "type=" + type + "]";
	}

}
