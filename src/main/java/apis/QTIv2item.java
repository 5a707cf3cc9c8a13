package apis;

import java.util.Hashtable;
import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2item {
	public Hashtable formData = new Hashtable();
	public Vector itemVarMapping = new Vector();
	public Vector itemWeights = new Vector();
	public String resultInfo = "";
	public QTIv2item(QTIv21test owner) { }
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { return -1; }
	public String getIdentifier() { return null; }
	public QTIv2variableDeclaration getVariable(String id) { return null; }
	public QTIv2variableDeclaration getResponseVariable(String id) { return null; }
	public QTIv2variableDeclaration getOutcomeVariable(String id) { return null; }
	public boolean setOutcomeVariable(String id, QTIv2variableDeclaration v) throws InvalidQTIv2Exception { return false; }
	public QTIv2variableDeclaration getOutcomeValue(String id) throws InvalidQTIv2Exception { return null; }
	public void setWeightIdentifier(String id) { }
	public void registerVarUpdate(QTIv2responseVariableUpdate u) { }
	public void doVarMappings() { }
	public void setProcessedItems(UserTestCase user) { }
	public void setItemsToProcess(String post) { }
	public void addFormDataValue(String name, String value) { }
	public void findRelatedVar(String id, Vector related) { }
	public boolean findItem(String id, Vector item) { return false; }
	public boolean getIsCorrect() { return false; }
	public boolean getIsIncorrect() { return false; }
	public boolean isAnswered() { return false; }
	public String render() throws InvalidQTIv2Exception { return ""; }
}
