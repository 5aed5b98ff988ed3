/*
 * Describes a SOAP request body with five string elements: Id, SeqNo, User, UserPwd and
 * DeviceName. ksoap2 serializes it by index through getPropertyCount, getProperty and
 * getPropertyInfo, which share the order 0 to 4. The same order decides the order in which the
 * elements are written. fromSoapResponse fills all five fields by element name through the
 * setters. The element order does not matter when reading.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class OpenRequestType extends SoapObject implements Deserializable {

	public OpenRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "OpenRequestType");
	}
	
	protected OpenRequestType(String namespace, String name) {
		super(namespace, name);
	}
	
	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}
	
	/**
	 * Each field is looked up by its element name, independently of the others, so reordering
	 * these calls changes nothing.
	 */
	protected void fromSoapResponse(OpenRequestType instance, AttributeContainer container) {
		instance.setId(KSoap2Utils.getString(container, "Id"));
		instance.setSeqNo(KSoap2Utils.getString(container, "SeqNo"));
		instance.setUser(KSoap2Utils.getString(container, "User"));
		instance.setUserPwd(KSoap2Utils.getString(container, "UserPwd"));
		instance.setDeviceName(KSoap2Utils.getString(container, "DeviceName"));
	}
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0: return id;
		case 1: return seqNo;
		case 2: return user;
		case 3: return userPwd;
		case 4: return deviceName;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in getProperty and getPropertyInfo; a larger count would
		// make ksoap2 ask for indexes that return null and leave info unset.
		return 5;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable index2, PropertyInfo info) {
		// Index 3 maps to UserPwd, matching case 3 in getProperty, so the password text is written
		// as its own element.
		switch (index) {
		case 0: info.name = "Id"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 1: info.name = "SeqNo"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 2: info.name = "User"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 3: info.name = "UserPwd"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		case 4: info.name = "DeviceName"; info.type = String.class; info.namespace = "http://www.valvidex.co.jp/bruebox.xsd"; break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	
	private String id;
	private String seqNo;
	private String user;
	private String userPwd;
	private String deviceName;
	
	public String getId() {
		return id;
	}

	public void setId(String param) {
		id = param;
	}
	
	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String param) {
		seqNo = param;
	}
	
	public String getUser() {
		return user;
	}

	public void setUser(String param) {
		user = param;
	}
	
	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String param) {
		userPwd = param;
	}
	
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String param) {
		deviceName = param;
	}
	
	public String toString() {
		return "OpenRequestType [id=" + id + ", seqNo=" + seqNo + ", user="
				+ user + ", userPwd=" + userPwd + ", deviceName=" + deviceName
				+ "]";
	}
}
