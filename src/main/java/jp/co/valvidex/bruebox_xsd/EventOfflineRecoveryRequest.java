/*
 * Request wrapper that reuses all the mapping from EventOfflineRecoveryRequestType and only
 * changes the element name to EventOfflineRecoveryRequest.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

/**
 * オフライン状態から復旧した際に、機器上で保持をしているイベントを要求するタイプ
 *
 *
 */
@SuppressWarnings("rawtypes")
public class EventOfflineRecoveryRequest extends
		EventOfflineRecoveryRequestType {

	/* PUBLIC CONSTRUCTOR */
	/**
	 * コンストラクタ
	 */
	public EventOfflineRecoveryRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "EventOfflineRecoveryRequest");
	}

	/* PROTECTED CONSTRUCTOR */
	/**
	 * コンストラクタです。
	 *
	 * @param namespace
	 * @param name
	 */
	protected EventOfflineRecoveryRequest(String namespace, String name) {
		super(namespace, name);
	}

	/**
	 * (内部メソッド)指定のコンテナから値を設定します。
	 *
	 * @param container
	 */
	@Override
	public void fromSoapResponse(AttributeContainer container) {
		// Calls the inherited two-argument mapper with this instance, so the same fields are
		// filled as in the parent type.
		fromSoapResponse(this, container);
	}
}
