/*
 * Gap choice that adds nothing of its own; construction and rendering defer to QTIv2gapChoice.
 */
package apis;

class QTIv2gapImage extends QTIv2gapChoice
{
	public QTIv2gapImage(QTIv2item owner, String id, QTIv2variableDeclaration nvar) throws InvalidQTIv2Exception
	{
		super(owner, id, nvar);
	}
	
	
	public String render() throws InvalidQTIv2Exception
	{
		return super.render();
	}

}
