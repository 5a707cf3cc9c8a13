package apis;

class QTIv2gapText extends QTIv2gapChoice
{
	public QTIv2gapText(QTIv2item owner, String id, QTIv2variableDeclaration nvar) throws InvalidQTIv2Exception
	{
		super(owner, id, nvar);
	}
	
	
	/**
	 * Adds nothing to the superclass rendering. QTIv2gap.render uses the result as option text.
	 */
	public String render() throws InvalidQTIv2Exception
	{
		//the gaps render the pulldown options for each gapText
		return super.render();
	}

}
