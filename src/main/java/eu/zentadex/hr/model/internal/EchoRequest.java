package eu.zentadex.hr.model.internal;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Echo request: the text is sent back unchanged by the service.
 */
@Root(name = "EchoRequest")
@Namespace(reference = "http://www.apis-it.hr/fin/2012/types/f73")
public class EchoRequest {

	@Text
	protected String value;

	public EchoRequest() {
	}

	public EchoRequest(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
