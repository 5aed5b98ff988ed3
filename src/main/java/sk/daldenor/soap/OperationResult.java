package sk.daldenor.soap;

/**
 * Carries the Result or Exception of a call, with its MethodName and a caller-supplied Tag.
 */
public class OperationResult<T> {
	public Exception Exception;
	public T Result;
	public String MethodName;
	public Object Tag;
}
