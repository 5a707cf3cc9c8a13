/*
 * Checked exception that carries only a message; InfoPart's parse methods declare it.
 */
package apis;

import java.io.Serializable;

public class InvalidQTIv2Exception extends Exception implements Serializable{

	private static final long serialVersionUID = 1L;

	public InvalidQTIv2Exception(String msg){
            super(msg);
	}
}
