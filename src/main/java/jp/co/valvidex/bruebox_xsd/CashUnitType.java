/*
 * Represents one cash unit parsed from a SOAP response: an array of denominations from
 * Denomination child elements, plus five integer attributes named unitno, st, nf, ne and max.
 * fromSoapResponse fills the array first and then parses each attribute, defaulting a missing one
 * to 0. Each attribute setter stores its field and also updates the matching entry in
 * attributeInfos. The KvmSerializable methods expose only the denomination array, so the five
 * integers are published only through the AttributeContainer methods. Those methods read
 * attributeInfos in the order each name was first set.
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
public class CashUnitType extends SoapObject implements Deserializable {

	private DenominationType[] denomination;
	private Integer unitno;
	private Integer st;
	private Integer nf;
	private Integer ne;
	private Integer max;

	/**
	 * Entries keep first-set order. After fromSoapResponse that order is unitno, st, nf, ne, max,
	 * so getAttributeInfo(0, info) reports unitno.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	public CashUnitType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "CashUnitType");
	}

	protected CashUnitType(final String namespace, final String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(final AttributeContainer container) {
		fromSoapResponse(this, container);
	}

	protected void fromSoapResponse(final CashUnitType target, final AttributeContainer source) {
		@SuppressWarnings("unchecked")
		final List<Object> items = KSoap2Utils.getObjectList((SoapObject) source, "Denomination");
		final int size = items.size();
		final DenominationType[] dest = new DenominationType[size];
		for (int i = 0; i < size; i++) {
			// A fresh DenominationType is created for each child and filled by
			// KSoap2Utils.getObject. The cast assumes the returned object is that instance's type.
			dest[i] = (DenominationType) KSoap2Utils.getObject(new DenominationType(), (AttributeContainer) items.get(i));
		}
		target.setDenomination(dest);

		final String attributeUnitno = KSoap2Utils.getAttribute(source, "unitno");
		// Each attribute is parsed independently: for unitno="3" and no st attribute, unitno
		// becomes 3 and st becomes 0. A value that Integer.valueOf cannot parse throws
		// NumberFormatException, and any attributes after it stay unset.
		target.setUnitno(attributeUnitno != null ? Integer.valueOf(attributeUnitno) : 0x00);

		final String attributeSt = KSoap2Utils.getAttribute(source, "st");
		target.setSt(attributeSt != null ? Integer.valueOf(attributeSt) : 0x00);

		final String attributeNf = KSoap2Utils.getAttribute(source, "nf");
		target.setNf(attributeNf != null ? Integer.valueOf(attributeNf) : 0x00);

		final String attributeNe = KSoap2Utils.getAttribute(source, "ne");
		target.setNe(attributeNe != null ? Integer.valueOf(attributeNe) : 0x00);

		final String attributeMax = KSoap2Utils.getAttribute(source, "max");
		target.setMax(attributeMax != null ? Integer.valueOf(attributeMax) : 0x00);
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
		// Only the denomination array counts as a property, so 0 is the sole index that
		// getProperty and getPropertyInfo answer.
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
		// The index must be below getAttributeCount(), otherwise ArrayList.get throws
		// IndexOutOfBoundsException.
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

	// denomination
	public DenominationType[] getDenomination() {
		return denomination;
	}

	public void setDenomination(final DenominationType[] value) {
		this.denomination = value;
	}

	// unitno
	public int getUnitno() {
		// Each int getter unboxes its Integer field and throws NullPointerException if the
		// matching setter has not run yet.
		return unitno;
	}

	public void setUnitno(final int value) {
		this.unitno = value;
		// Finding the existing entry first keeps one entry per name, so a second setUnitno call
		// replaces the value instead of adding another unitno attribute.
		final AttributeInfo attributeUnitno = getAttributeInfo("unitno");
		if (unitno != null) {
			if (attributeUnitno != null) {
				attributeUnitno.setValue(String.valueOf(unitno));
			} else {
				final AttributeInfo attribute = new AttributeInfo();
				attribute.setName("unitno");
				attribute.setValue(unitno);
				attributeInfos.add(attribute);
			}
		} else {
			attributeInfos.remove(attributeUnitno);
		}
	}

	// st
	public int getSt() {
		return st;
	}

	public void setSt(final int value) {
		this.st = value;
		final AttributeInfo attributeSt = getAttributeInfo("st");
		if (st != null) {
			if (attributeSt != null) {
				attributeSt.setValue(String.valueOf(st));
			} else {
				final AttributeInfo attribute = new AttributeInfo();
				attribute.setName("st");
				attribute.setValue(st);
				attributeInfos.add(attribute);
			}
		} else {
			attributeInfos.remove(attributeSt);
		}
	}

	// nf
	public int getNf() {
		return nf;
	}

	public void setNf(final int value) {
		this.nf = value;
		final AttributeInfo attributeNf = getAttributeInfo("nf");
		if (nf != null) {
			if (attributeNf != null) {
				attributeNf.setValue(String.valueOf(nf));
			} else {
				final AttributeInfo attribute = new AttributeInfo();
				attribute.setName("nf");
				attribute.setValue(nf);
				attributeInfos.add(attribute);
			}
		} else {
			attributeInfos.remove(attributeNf);
		}
	}

	// ne
	public int getNe() {
		return ne;
	}

	public void setNe(final int value) {
		this.ne = value;
		final AttributeInfo attributeNe = getAttributeInfo("ne");
		if (ne != null) {
			if (attributeNe != null) {
				attributeNe.setValue(String.valueOf(ne));
			} else {
				final AttributeInfo attribute = new AttributeInfo();
				attribute.setName("ne");
				attribute.setValue(ne);
				attributeInfos.add(attribute);
			}
		} else {
			attributeInfos.remove(attributeNe);
		}
	}

	// max
	public int getMax() {
		return max;
	}

	public void setMax(final int value) {
		this.max = value;
		// Uses the same store-then-sync steps as the other attribute setters. Because max is
		// parsed last, its entry is appended last.
		final AttributeInfo attributeMax = getAttributeInfo("max");
		if (max != null) {
			if (attributeMax != null) {
				attributeMax.setValue(String.valueOf(max));
			} else {
				final AttributeInfo attribute = new AttributeInfo();
				attribute.setName("max");
				attribute.setValue(max);
				attributeInfos.add(attribute);
			}
		} else {
			attributeInfos.remove(attributeMax);
		}
	}

	@Override
	public String toString() {
		// Arrays.toString prints each DenominationType through its own toString, and prints null
		// if setDenomination never ran.
		return "CashUnitType " //
				+ "[denomination=" + Arrays.toString(denomination) + ", " //
				+ "unitno=" + unitno + ", " //
				+ "st=" + st + ", " //
				+ "nf=" + nf + ", " //
				+ "ne=" + ne + ", " //
				+ "max=" + max + "]";
	}

}
