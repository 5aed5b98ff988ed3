/*
 * Response wrapper that reuses the mapping of EventOfflineRecoveryResponseType and only changes
 * the element name to EventOfflineRecoveryResponse.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

/**
 * オフライン状態から復旧した際のイベント要求に対するレスポンスタイプ
 *
 *
 */
@SuppressWarnings("rawtypes")
public class EventOfflineRecoveryResponse extends
		EventOfflineRecoveryResponseType {

	/* PUBLIC CONSTRUCTOR */
	/**
	 * コンストラクタ
	 */
	public EventOfflineRecoveryResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "EventOfflineRecoveryResponse");
	}

	/* PROTECTED CONSTRUCTOR */
	/**
	 * コンストラクタです。
	 *
	 * @param namespace
	 * @param name
	 */
	protected EventOfflineRecoveryResponse(String namespace, String name) {
		super(namespace, name);
	}

	/**
	 * (内部メソッド)指定のコンテナから値を設定します。
	 *
	 * @param container
	 */
	@Override
	public void fromSoapResponse(AttributeContainer container) {
		// Passes this instance to the inherited two-argument mapper, so id, seqNo, user, url and
		// result are filled as in the parent.
		fromSoapResponse(this, container);
	}
}
