package eu.zentadex.hr.model;

import eu.zentadex.model.IError;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The errors of a response, in the order the service listed them.
 */
@Root(name = "Greske")
public class Greske implements IError {

	@ElementList(entry = "Greska", inline = true, required = false)
	protected List<Greska> greske = new ArrayList<Greska>();

	public List<Greska> getGreske() {
		return greske;
	}
}
