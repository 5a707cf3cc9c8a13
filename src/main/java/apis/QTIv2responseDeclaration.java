package apis;

public class QTIv2responseDeclaration extends QTIv2variableDeclaration {
	private static final long serialVersionUID = 1L;
	public QTIv2responseDeclaration(String identifier, int cardinality, int type) { super(identifier, cardinality, type); }
	public QTIv2variableDeclaration getCorrect() { return null; }
	public QTIv2variableDeclaration mapResponse() throws InvalidQTIv2Exception { return null; }
}
