/*
 * Response rules run in order; a run returning false stops the remaining rules.
 */
package apis;

public interface QTIv2variableAction {
	public boolean run() throws InvalidQTIv2Exception;
}
