/*
 * Inline choice that adds nothing of its own; construction and rendering defer to
 * QTIv22inlineChoice.
 */
package apis;

class QTIv2inlineText extends QTIv22inlineChoice
{
	public QTIv2inlineText(QTIv2item owner, String id, QTIv2variableDeclaration nvar) throws InvalidQTIv2Exception
	{
		super(owner, id, nvar);
	}
	

	public String render() throws InvalidQTIv2Exception
	{
		return super.render();
	}

}
