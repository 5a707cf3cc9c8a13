package apis;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;

import nb_utils.NBEasyXML;

/**
 * A body part holding other parts: the interactions, feedback and prompts it contains become
 * their classes, XHTML markup and text become XHTMLPart, any other QTI element an InfoPart.
 */
public class QTIv2structuredBodyPart extends QTIv2bodyPart {
	/**
	 * Stays null until parse runs; QTIv2choiceInteraction relies on that for its prompt.
	 */
	protected Vector parts;

	public QTIv2structuredBodyPart(QTIv2item owner) { super(owner); }

	/**
	 * Reads the tokens inside element idx into parts.
	 * @return the index after the element's end token
	 */
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		return readParts(itemXML, idx, false);
	}

	/**
	 * As parse, reading the parts that have their own parseLikert through it.
	 */
	public int parseLikert(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		return readParts(itemXML, idx, true);
	}

	private int readParts(NBEasyXML itemXML, int idx, boolean likert) throws InvalidQTIv2Exception {
		parts = new Vector();
		int end = itemXML.findEnd(idx);
		int cidx = idx + 1;
		while (cidx < end) {
			int id = QTIv2define.identify(itemXML.getName(cidx));
			// Text, end tags of XHTML elements and XHTML start tags are kept as written.
			if (itemXML.getType(cidx) != 1 || id == -1 || id >= 200 || id == QTIv2define.QTIv2_dd
					|| id == QTIv2define.QTIv2_dt || id == QTIv2define.QTIv2_span) {
				parts.add(new XHTMLPart(itemXML.getAsString(cidx), theItem));
				cidx++;
				continue;
			}
			QTIv2bodyPart part;
			// gapMatchInteraction and feedback have no parseLikert of their own.
			boolean readLikert = likert;
			switch (id) {
			case QTIv2define.QTIv2_choiceInteraction:
				part = new QTIv2choiceInteraction(theItem);
				break;
			case QTIv2define.QTIv2_gapMatchInteraction:
				part = new QTIv2gapMatchInteraction(theItem);
				readLikert = false;
				break;
			case QTIv2define.QTIv2_extendedTextInteraction:
				part = new QTIv2extendedTextInteraction(theItem);
				break;
			case QTIv2define.QTIv2_feedbackBlock:
			case QTIv2define.QTIv2_feedbackInline:
				part = new QTIv2feedbackSection(theItem);
				readLikert = false;
				break;
			case QTIv2define.QTIv2_prompt:
				part = new QTIv2structuredBodyPart(theItem);
				break;
			default:
				part = new InfoPart(theItem);
			}
			if (readLikert)
				part.parseLikert(itemXML, cidx);
			else
				part.parse(itemXML, cidx);
			parts.add(part);
			cidx = itemXML.findEnd(cidx) + 1;
		}
		return end + 1;
	}

	/**
	 * Shuffles v in place.
	 */
	public void doShuffle(Vector v, Random r) {
		Collections.shuffle(v, r);
	}

	public String render() throws InvalidQTIv2Exception {
		String out = "";
		for (int n = 0; n < parts.size(); n++)
			out += ((QTIv2bodyPart) parts.get(n)).render();
		return out;
	}
}
