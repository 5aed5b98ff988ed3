/*
 * Holds a group of cash units from a SOAP response: an array of CashUnitType objects built from
 * CashUnit child elements, plus an integer devid attribute. Each child is handed to a new
 * CashUnitType, whose own fromSoapResponse reads that unit's denominations and attributes. Parsing
 * therefore descends from this container to its units and then to their denominations. devid is
 * mirrored into attributeInfos by its setter, while the serializable property list exposes only
 * the unit array.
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
public class CashUnitsType extends SoapObject implements Deserializable {

	private CashUnitType[] cashUnit;
	private Integer devid;

	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	public CashUnitsType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CashUnitsType");
	}

	protected CashUnitsType(final String namespace, final String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(final AttributeContainer container) {
		fromSoapResponse(this, container);
	}

	protected void fromSoapResponse(final CashUnitsType target, final AttributeContainer source) {
		@SuppressWarnings("unchecked")
		final List<Object> items = KSoap2Utils.getObjectList((SoapObject) source, "CashUnit");
		final int size = items.size();
		final CashUnitType[] dest = new CashUnitType[size];
		for (int i = 0; i < size; i++) {
			// Children are filled in document order, one new CashUnitType each. Zero CashUnit
			// children gives an empty array.
			dest[i] = (CashUnitType) KSoap2Utils.getObject(new CashUnitType(), (AttributeContainer) items.get(i));
		}
		target.setCashUnit(dest);

		final String attributeDevid = KSoap2Utils.getAttribute(source, "devid");
		// A missing devid defaults to 0, and devid="1" stores 1. A non-numeric value throws
		// NumberFormatException after cashUnit has already been set.
		target.setDevid(attributeDevid != null ? Integer.valueOf(attributeDevid) : 0x00);
	}

	// --------------------------------
	// KvmSerializable
	// --------------------------------

	@Override
	public Object getProperty(final int index) {
		switch (index) {
		case 0x00:
			return cashUnit;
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
			info.name = "CashUnit";
			// The declared type is the array class, matching the single array field that
			// getProperty(0) returns.
			info.type = CashUnitType[].class;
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
		info.setValue(String.valueOf(attributeInfos.get(index).getValue()));
	}

	@Override
	public boolean hasAttribute(final String name) {
		return getAttributeInfo(name) != null;
	}

	private AttributeInfo getAttributeInfo(final String name) {
		for (final AttributeInfo each : attributeInfos) {
			if (each.getName().equals(name)) {
				return each;
			}
		}
		return null;
	}

	// cash-unit
	public CashUnitType[] getCashUnit() {
		return cashUnit;
	}

	public void setCashUnit(final CashUnitType[] value) {
		this.cashUnit = value;
	}

	// devid
	public int getDevid() {
		// Throws NullPointerException when devid was never set, because the Integer field is
		// unboxed.
		return devid;
	}

	public void setDevid(final int value) {
		this.devid = value;
		final AttributeInfo attributeDevid = getAttributeInfo("devid");
		if (devid != null) {
			if (attributeDevid != null) {
				attributeDevid.setValue(String.valueOf(devid));
			} else {
				final AttributeInfo attribute = new AttributeInfo();
				attribute.setName("devid");
				attribute.setValue(devid);
				attributeInfos.add(attribute);
			}
		} else {
			attributeInfos.remove(attributeDevid);
		}
	}

	@Override
	public String toString() {
		return "CashUnitsType " //
				+ "[cashUnit=" + Arrays.toString(cashUnit) + ", " //
				+ "devid=" + devid + "]";
	}

}
