/*
 * Lets Simple XML bind UUID fields to element text.
 */
package eu.zentadex.hr.model.adapters;

import java.util.UUID;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Writes and reads the element text in the canonical 8-4-4-4-12 form.
 */
public class UUIDAdapter implements Converter<UUID> {

	@Override
	public UUID read(InputNode node) throws Exception {
		String value = node.getValue();
		// Absent text reads as null. Trimmed text that is not a valid UUID makes UUID.fromString
		// throw IllegalArgumentException.
		return value == null ? null : UUID.fromString(value.trim());
	}

	@Override
	public void write(OutputNode node, UUID value) throws Exception {
		// A null UUID writes null text.
		node.setValue(value == null ? null : value.toString());
	}
}
