/*
 * Registered interactions copy posted form fields into their response variables before response
 * processing runs.
 */
package apis;

public interface QTIv2responseVariableUpdate {
	public boolean updateFromFormData();
}
