/*
 * Binds the request fields of UpdateSettingFileRequestType under the element name
 * UpdateSettingFileRequest, and reuses the parent's fromSoapResponse to fill this instance from a
 * container.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class UpdateSettingFileRequest extends UpdateSettingFileRequestType {

	public UpdateSettingFileRequest() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "UpdateSettingFileRequest");
	}

	protected UpdateSettingFileRequest(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer soapResponse) {
		this.fromSoapResponse(this, soapResponse);
	}
}
