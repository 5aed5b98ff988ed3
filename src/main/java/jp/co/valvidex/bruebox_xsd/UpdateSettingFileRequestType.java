/*
 * Holds a request with four string elements (Id, SeqNo, SessionID, FilePath) and an optional
 * nested UpdateList element. fromSoapResponse reads the strings and builds the nested
 * UpdateListType from its own sub-container. getProperty and getPropertyInfo expose all five
 * values to ksoap2 by index, with index 4 typed as the complex UpdateListType. There are no
 * attributes, so nothing here overrides the attribute methods.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class UpdateSettingFileRequestType extends SoapObject implements Deserializable {

	public UpdateSettingFileRequestType() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "UpdateSettingFileRequestType");
	}

	protected UpdateSettingFileRequestType(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer soapResponse) {
		this.fromSoapResponse(this, soapResponse);
	}

	/**
	 * Fills the given object rather than this, so the subclass can pass itself and share this
	 * mapping.
	 */
	protected void fromSoapResponse(UpdateSettingFileRequestType result, AttributeContainer soapResponse) {
		String resultText;

		resultText = KSoap2Utils.getString(soapResponse, "Id");
		result.setId(resultText);

		resultText = KSoap2Utils.getString(soapResponse, "SeqNo");
		result.setSeqNo(resultText);

		resultText = KSoap2Utils.getString(soapResponse, "SessionID");
		result.setSessionID(resultText);

		resultText = KSoap2Utils.getString(soapResponse, "FilePath");
		result.setFilePath(resultText);

		// element:updateList
		Object updateListObject = KSoap2Utils.getProperty((org.ksoap2.serialization.SoapObject)soapResponse, "UpdateList");
		// soapResponse must be a SoapObject here, or the cast throws ClassCastException. The child
		// is then deserialized into a fresh UpdateListType through KSoap2Utils.getObject.
		if (null != updateListObject) {
			final UpdateListType updateList = (UpdateListType)KSoap2Utils.getObject(new UpdateListType(), (AttributeContainer)updateListObject);
			result.setUpdateList(updateList);
		} else {
			// A missing UpdateList clears any value set earlier, so the object reflects only the
			// last container read.
			result.setUpdateList(null);
		}

	}

	private String id;
	private String seqNo;
	private String sessionID;
	private String filePath;
	//element
	private UpdateListType updateList;

	// property methods
	@Override
	public int getPropertyCount() {
		// Must match the cases in getProperty and getPropertyInfo; index 4 is the nested list.
		return 5;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return this.id;
		case 1:
			return this.seqNo;
		case 2:
			return this.sessionID;
		case 3:
			return this.filePath;
		case 4:
			return this.updateList;
		}
		return null;
	}

	/**
	 * Ignores its arguments; values are set only through the typed setters and fromSoapResponse.
	 */
	@Override
	public void setProperty(int index, Object value) {

	}

	/**
	 * Cases are listed in reverse order, but each index maps to the same name that getProperty
	 * returns for it; any index outside 0 to 4 leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable metadata, PropertyInfo info) {
		String namespace;
		switch (index) {
		case 4:
			namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			info.type = UpdateListType.class;
			info.name = "UpdateList";
			info.namespace = namespace;
			break;
		case 3:
			namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			info.type = String.class;
			info.name = "FilePath";
			info.namespace = namespace;
			break;
		case 2:
			namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			info.type = String.class;
			info.name = "SessionID";
			info.namespace = namespace;
			break;
		case 1:
			namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			info.type = String.class;
			info.name = "SeqNo";
			info.namespace = namespace;
			break;
		case 0:
			namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			info.type = String.class;
			info.name = "Id";
			info.namespace = namespace;
			break;
		}

	}

	public String getId() {
		return this.id;
	}

	/**
	 * @param id
	 *            Id
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getSeqNo() {
		return this.seqNo;
	}

	/**
	 * @param seqNo
	 *            SeqNo
	 */
	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getSessionID() {
		return this.sessionID;
	}

	/**
	 * @param sessionID
	 *            SessionID
	 */
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getFilePath() {
		return this.filePath;
	}

	/**
	 * @param filePath
	 *            FilePath
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * element updateList
	 * 
	 * @return updateList
	 */
	public UpdateListType getUpdateList() {
		return this.updateList;
	}

	/**
	 * element updateList
	 * 
	 * @param updateList updateList
	 */
	public void setUpdateList(UpdateListType updateList) {
		this.updateList = updateList;
	}

	public String toString() {
		String ret = "UpdateSettingFileRequestType [";
		ret = ret + "id=" + id;
		ret = ret + ", seqNo=" + seqNo;
		ret = ret + ", sessionID=" + sessionID;
		ret = ret + ", filePath=" + filePath;
		ret = ret + ", updateList=" + updateList + "]";
		return ret;
	}
}
