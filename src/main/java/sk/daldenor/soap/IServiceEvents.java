/*
 * Declares two callbacks, one with no data and one receiving an OperationResult.
 */
package sk.daldenor.soap;

public interface IServiceEvents 
{
	public void Starting();
	public void Completed(OperationResult operationResult);
}
