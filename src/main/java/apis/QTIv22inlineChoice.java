package apis;

/**
 * An inline choice of a response variable; it renders its content (QTIv2inlineText).
 */
public class QTIv22inlineChoice extends QTIv2structuredBodyPart {
	public QTIv22inlineChoice(QTIv2item owner, String id, QTIv2variableDeclaration nvar) throws InvalidQTIv2Exception {
		super(owner);
	}
}
