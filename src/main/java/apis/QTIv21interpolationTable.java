package apis;

import nb_utils.NBEasyXML;

/**
 * An interpolation table entry consists of two elements, a source value and a target value: <br>
 * 		1. The source value is the value that the lookup variable can take <p>
 * 		2. The target is the corresponding value to be assigned to the base variable when the lookup variable 
 * takes the source value.
 */
public class QTIv21interpolationTable extends QTIv2variableDeclaration {

	private static final long serialVersionUID = 1L;
	protected String targetValue = "";
	protected float sourceValue = -1;
	
	public QTIv21interpolationTable() throws InvalidQTIv2Exception {
		
		
	}
	
	public String getTargetValue() {
		return targetValue;
	}

	public float getSourceValue() {
		return sourceValue;
	}
	
	/**
	 * Parses the interpolation entry. The source value is read as a single float, the target value as text.
	 * 
	 * @param position
	 * @param itemXML
	 * @return position of the next peer to this element or -1 if there are none. 
	 */

	public int parse(int position, NBEasyXML itemXML) throws InvalidQTIv2Exception {

		// Float.parseFloat throws NumberFormatException on non-numeric text and
		// NullPointerException on null. "2.5" gives 2.5f, while the target stays text.
		sourceValue = Float.parseFloat(itemXML.getAttribute(position, "sourceValue"));
		targetValue = itemXML.getAttribute(position, "targetValue");

		// No children are read. Position comes first here, unlike the other parse methods.
		return itemXML.findNextPeer(position);
	}



}
