/*
 * Carries a request, made after recovering from an offline state, for the events held on the
 * device: session, destination URL and port, and a list of required events. fromSoapResponse
 * copies five scalar elements and builds the nested RequireEventListType from a SOAP container.
 * For output, ksoap2 reads six indexed properties through getPropertyCount, getPropertyInfo and
 * getProperty, whose indices must stay in step.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * オフライン状態から復旧した際に、機器上で保持をしているイベントを要求するタイプ
 *
 *
 */
@SuppressWarnings("rawtypes")
public class EventOfflineRecoveryRequestType extends SoapObject implements
		Deserializable {

	/**
	 * トランザクションＩＤ
	 */
	private String id;
	/**
	 * シーケンス番号
	 */
	private String seqNo;
	/**
	 * セッションＩＤ
	 */
	private String sessionID;
	/**
	 * イベント送信先URL
	 */
	private String url;
	/**
	 * イベント送信先ポート番号
	 */
	private int port;
	/**
	 * 要求イベントリスト
	 */
	private RequireEventListType requireEventList;

	/* PROTECTED CONSTRUCTOR */
	/**
	 * コンストラクタです。
	 *
	 * @param namespace
	 * @param name
	 */
	protected EventOfflineRecoveryRequestType(String namespace, String name) {
		super(namespace, name);
	}

	/**
	 * コンストラクタ
	 */
	public EventOfflineRecoveryRequestType() {
		// Supplies the default namespace and the element name EventOfflineRecoveryRequestType; the
		// subclass passes its own name through the protected constructor instead.
		this("http://www.valvidex.co.jp/bruebox.xsd",
				"EventOfflineRecoveryRequestType");
	}

	/**
	 * (内部メソッド)指定のコンテナから値を設定します。
	 *
	 * @param container
	 */
	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}

	/**
	 * (内部メソッド)指定のコンテナから指定のインスタンスへ値を設定します。
	 *
	 * @param soapObj
	 * @param container
	 */
	protected void fromSoapResponse(
			EventOfflineRecoveryRequestType soapObj,
			AttributeContainer container) {
		// Each setter receives the value of the child element with exactly this name, as returned
		// by KSoap2Utils.
		soapObj.setId(KSoap2Utils.getString(container, "Id"));
		soapObj.setSeqNo(KSoap2Utils.getString(container, "SeqNo"));
		soapObj.setSessionID(KSoap2Utils.getString(container, "SessionID"));
		soapObj.setUrl(KSoap2Utils.getString(container, "Url"));
		// Port is the only numeric element; it is read with getInteger rather than getString.
		soapObj.setPort(KSoap2Utils.getInteger(container, "Port"));
		Object obj = null;
		// The nested list lookup needs a SoapObject, so the container must be one for this cast to
		// succeed.
		SoapObject soapPropertyObject = (SoapObject) container;

		obj = KSoap2Utils.getProperty(soapPropertyObject, "RequireEventList");
		// A new RequireEventListType is built only when the RequireEventList element is found;
		// otherwise the field is set to null.
		soapObj.setRequireEventList((RequireEventListType) (obj != null ? KSoap2Utils
				.getObject(new RequireEventListType(), (AttributeContainer) obj) : null));

	}

	/**
	 * (内部メソッド)ＳＯＡＰリクエストデータへ抽出を行います。
	 */
	@Override
	public Object getProperty(int finalArg1) {
		// Index 4 returns the int port autoboxed to an Integer; indices outside 0 to 5 yield null.
		switch (finalArg1) {
		case 0:
			return this.id;
		case 1:
			return this.seqNo;
		case 2:
			return this.sessionID;
		case 3:
			return this.url;
		case 4:
			return this.port;
		case 5:
			return this.requireEventList;
		}
		return null;
	}

	/**
	 * (内部メソッド)ＳＯＡＰリクエストデータのタイプを取得します。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void getPropertyInfo(int arg0, final Hashtable arg1,
			final PropertyInfo arg2) {
		// Kept in the same index order as getProperty; Port is declared as int.class, so it is
		// written as an integer element.
		switch (arg0) {
		case 0:
			arg2.name = "Id";
			arg2.type = String.class;
			arg2.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 1:
			arg2.name = "SeqNo";
			arg2.type = String.class;
			arg2.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 2:
			arg2.name = "SessionID";
			arg2.type = String.class;
			arg2.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 3:
			arg2.name = "Url";
			arg2.type = String.class;
			arg2.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 4:
			arg2.name = "Port";
			arg2.type = int.class;
			arg2.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 5:
			arg2.name = "RequireEventList";
			arg2.type = RequireEventListType.class;
			arg2.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}

	/**
	 * (内部メソッド)ＳＯＡＰリクエストデータのプロパティ数を取得します。
	 */
	@Override
	public int getPropertyCount() {
		// ksoap2 asks for indices from 0 up to this count minus one, so it must match the six
		// cases above.
		return 6;
	}

	/**
	 * (内部メソッド)プロパティの設定は行いません。
	 */
	@Override
	public void setProperty(int arg0, Object arg1) {
	}

	/**
	 * トランザクションＩＤを取得します。
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * トランザクションＩＤを設定します。
	 *
	 * @param value トランザクションＩＤを設定してください。
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * シーケンス番号を取得します。
	 */
	public String getSeqNo() {
		return this.seqNo;
	}

	/**
	 * シーケンス番号を設定します。
	 *
	 * @param value シーケンス番号を設定してください。
	 */
	public void setSeqNo(String value) {
		this.seqNo = value;
	}

	/**
	 * セッションＩＤを取得します。
	 */
	public String getSessionID() {
		return this.sessionID;
	}

	/**
	 * セッションＩＤを設定します。
	 *
	 * @param value セッションＩＤを設定してください。
	 */
	public void setSessionID(String value) {
		this.sessionID = value;
	}

	/**
	 * イベント送信先URLを取得します。
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * イベント送信先URLを設定します。
	 *
	 * @param value イベント送信先URLを設定してください。
	 */
	public void setUrl(String value) {
		this.url = value;
	}

	/**
	 * イベント送信先ポート番号を取得します。
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * イベント送信先ポート番号を設定します。
	 *
	 * @param value イベント送信先ポート番号を設定してください。
	 */
	public void setPort(int value) {
		this.port = value;
	}

	/**
	 * 要求イベントリストを取得します。
	 */
	public RequireEventListType getRequireEventList() {
		return this.requireEventList;
	}

	/**
	 * 要求イベントリストを設定します。
	 *
	 * @param requireEventList 要求イベントリストを設定してください。
	 */
	public void setRequireEventList(RequireEventListType requireEventList) {
		this.requireEventList = requireEventList;
	}

	/**
	 * (内部メソッド)内容を出力します。
	 *
	 */
	@Override
	public String toString() {
		// Lists all six fields; port always prints as a number because it is a primitive.
		StringBuilder sb = new StringBuilder();
		sb.append("EventOfflineRecoveryRequestType [id=");
		sb.append(this.id);
		sb.append(", seqNo=");
		sb.append(this.seqNo);
		sb.append(", sessionID=");
		sb.append(this.sessionID);
		sb.append(", url=");
		sb.append(this.url);
		sb.append(", port=");
		sb.append(this.port);
		sb.append(", requireEventList=");
		sb.append(this.requireEventList);
		sb.append("]");
		return sb.toString();
	}
}
