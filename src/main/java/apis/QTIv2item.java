package apis;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nb_utils.NBEasyXML;

/**
 * One QTI assessmentItem: its response and outcome variables, body, response processing and
 * modal feedback. Inside a test it records its answer for the candidate.
 */
public class QTIv2item {
	/**
	 * This item's posted form fields, by name.
	 */
	public Hashtable formData = new Hashtable();
	/**
	 * QTIv21variableMapping of the test's item reference.
	 */
	public Vector itemVarMapping = new Vector();
	/**
	 * QTIv21weight of the test's item reference.
	 */
	public Vector itemWeights = new Vector();
	/**
	 * The outcome values as short HTML once a post has answered the item.
	 */
	public String resultInfo = "";
	/**
	 * The owning test, null when the item is shown alone.
	 */
	QTIv21test theTest;
	protected String identifier;
	protected String title;
	protected String weightIdentifier;
	protected Vector responseVars = new Vector();
	protected Vector outcomeVars = new Vector();
	protected QTIv2itemBody body;
	protected Vector rules = new Vector();
	protected Vector modalFeedbacks = new Vector();
	protected Vector varUpdates = new Vector();
	protected boolean answered;

	public QTIv2item(QTIv21test owner) {
		theTest = owner;
	}

	/**
	 * Reads the assessmentItem at idx.
	 * @return the next peer
	 */
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		identifier = itemXML.getAttribute(idx, "identifier");
		title = itemXML.getAttribute(idx, "title");
		int cidx = itemXML.findChildElement(idx);
		while (cidx != -1) {
			int id = QTIv2define.identify(itemXML.getName(cidx));
			switch (id) {
			case QTIv2define.QTIv2_responseDeclaration:
				QTIv2responseDeclaration resp = new QTIv2responseDeclaration();
				cidx = resp.parse(cidx, id, itemXML);
				responseVars.add(resp);
				break;
			case QTIv2define.QTIv2_outcomeDeclaration:
				QTIv2outcomeDeclaration outcome = new QTIv2outcomeDeclaration();
				cidx = outcome.parse(cidx, id, itemXML);
				outcomeVars.add(outcome);
				break;
			case QTIv2define.QTIv2_itemBody:
				body = new QTIv2itemBody(this);
				body.parse(itemXML, cidx);
				cidx = itemXML.findNextPeer(cidx);
				break;
			case QTIv2define.QTIv2_responseProcessing:
				rules = parseRules(itemXML, itemXML.findChildElement(cidx));
				cidx = itemXML.findNextPeer(cidx);
				break;
			case QTIv2define.QTIv2_modalFeedback:
				modalFeedbacks.add(new ModalFeedback(itemXML, cidx));
				cidx = itemXML.findNextPeer(cidx);
				break;
			default:
				// stylesheet and template parts are not used
				cidx = itemXML.findNextPeer(cidx);
			}
		}
		return itemXML.findNextPeer(idx);
	}

	/**
	 * Reads the response rules from cidx and its following peers.
	 */
	private Vector parseRules(NBEasyXML itemXML, int cidx) throws InvalidQTIv2Exception {
		Vector actions = new Vector();
		while (cidx != -1) {
			switch (QTIv2define.identify(itemXML.getName(cidx))) {
			case QTIv2define.QTIv2_responseCondition:
				actions.add(new ResponseCondition(itemXML, cidx));
				break;
			case QTIv2define.QTIv2_setOutcomeValue:
				actions.add(new QTIv2setOutcomeValue(this, itemXML, cidx));
				break;
			case QTIv2define.QTIv21_lookupOutcomeValue:
				actions.add(new QTIv21lookupOutcomeValue(this, itemXML, cidx));
				break;
			case QTIv2define.QTIv2_exitResponse:
				actions.add(new ExitResponse());
				break;
			default:
				throw new InvalidQTIv2Exception("Unexpected " + itemXML.getName(cidx) + " in response processing.");
			}
			cidx = itemXML.findNextPeer(cidx);
		}
		return actions;
	}

	/**
	 * Runs the actions in order until one returns false (exitResponse).
	 * @return false when an action ended the processing
	 */
	private static boolean runRules(Vector actions) throws InvalidQTIv2Exception {
		for (int n = 0; n < actions.size(); n++)
			if (!((QTIv2variableAction) actions.get(n)).run()) return false;
		return true;
	}

	/**
	 * responseCondition: the rules of the first responseIf or responseElseIf whose expression is
	 * true run, else those of responseElse.
	 */
	class ResponseCondition implements QTIv2variableAction {
		/**
		 * The expression of each branch, null for responseElse.
		 */
		Vector conditions = new Vector();
		/**
		 * The rules of each branch.
		 */
		Vector branches = new Vector();

		ResponseCondition(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
			for (int branch = itemXML.findChildElement(idx); branch != -1; branch = itemXML.findNextPeer(branch)) {
				int cidx = itemXML.findChildElement(branch);
				QTIv2expression condition = null;
				if (QTIv2define.identify(itemXML.getName(branch)) != QTIv2define.QTIv2_responseElse) {
					condition = QTIv2expression.parseNew(QTIv2item.this, itemXML, cidx);
					cidx = itemXML.findNextPeer(cidx);
				}
				conditions.add(condition);
				branches.add(parseRules(itemXML, cidx));
			}
		}

		/**
		 * @return false when an exitResponse inside the branch ended the processing
		 */
		public boolean run() throws InvalidQTIv2Exception {
			for (int n = 0; n < branches.size(); n++) {
				QTIv2expression condition = (QTIv2expression) conditions.get(n);
				if (condition == null || condition.resolve().isTrue())
					return runRules((Vector) branches.get(n));
			}
			return true;
		}
	}

	/**
	 * modalFeedback: its content, shown after the item is answered when the outcome holds the
	 * identifier (showHide "show") or does not hold it ("hide").
	 */
	class ModalFeedback {
		String outcomeIdentifier;
		String showHide;
		String identifier;
		QTIv2structuredBodyPart content;

		ModalFeedback(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
			outcomeIdentifier = itemXML.getAttribute(idx, "outcomeIdentifier");
			showHide = itemXML.getAttribute(idx, "showHide");
			identifier = itemXML.getAttribute(idx, "identifier");
			content = new QTIv2structuredBodyPart(QTIv2item.this);
			content.parse(itemXML, idx);
		}

		String render() throws InvalidQTIv2Exception {
			QTIv2variableDeclaration outcome = getOutcomeVariable(outcomeIdentifier);
			boolean holds = outcome != null && outcome.containsIdentifier(identifier);
			if (!answered || holds != "show".equals(showHide)) return "";
			return "<div class=\"modalFeedback\">" + content.render() + "</div>";
		}
	}

	public String getIdentifier() {
		return identifier;
	}

	/**
	 * The start of every form field name of this item: its identifier with each character that
	 * is not a letter or digit replaced by "-", then "_".
	 */
	String getFormPrefix() {
		StringBuffer out = new StringBuffer();
		for (int n = 0; n < identifier.length(); n++) {
			char c = identifier.charAt(n);
			out.append(Character.isLetterOrDigit(c) ? c : '-');
		}
		return out.append('_').toString();
	}

	/**
	 * @return the response or else the outcome variable id, null when there is none
	 */
	public QTIv2variableDeclaration getVariable(String id) {
		QTIv2variableDeclaration var = getResponseVariable(id);
		if (var == null) var = getOutcomeVariable(id);
		return var;
	}

	public QTIv2variableDeclaration getResponseVariable(String id) {
		return findVar(responseVars, id);
	}

	public QTIv2variableDeclaration getOutcomeVariable(String id) {
		return findVar(outcomeVars, id);
	}

	private static QTIv2variableDeclaration findVar(Vector vars, String id) {
		for (int n = 0; n < vars.size(); n++) {
			QTIv2variableDeclaration var = (QTIv2variableDeclaration) vars.get(n);
			if (var.identifier.equals(id)) return var;
		}
		return null;
	}

	/**
	 * Sets the outcome variable id to the values of v.
	 * @return false when there is no such outcome
	 */
	public boolean setOutcomeVariable(String id, QTIv2variableDeclaration v) throws InvalidQTIv2Exception {
		QTIv2variableDeclaration var = getOutcomeVariable(id);
		if (var == null) return false;
		var.setValue(v);
		return true;
	}

	/**
	 * @return a copy of the outcome variable id
	 */
	public QTIv2variableDeclaration getOutcomeValue(String id) throws InvalidQTIv2Exception {
		QTIv2variableDeclaration var = getOutcomeVariable(id);
		if (var == null) throw new InvalidQTIv2Exception("outcomeVariable " + id + " does not exist in item " + identifier);
		return var.getDuplicate();
	}

	public void setWeightIdentifier(String id) {
		weightIdentifier = id;
	}

	/**
	 * Adds an interaction whose form fields go into its response variable before processing.
	 */
	public void registerVarUpdate(QTIv2responseVariableUpdate u) {
		varUpdates.add(u);
	}

	/**
	 * Each variable named by a mapping's source takes the mapping's target identifier.
	 */
	public void doVarMappings() {
		for (int n = 0; n < itemVarMapping.size(); n++) {
			QTIv21variableMapping mapping = (QTIv21variableMapping) itemVarMapping.get(n);
			QTIv2variableDeclaration var = getVariable(mapping.sourceIdentifier);
			if (var != null) var.identifier = mapping.targetIdentifier;
		}
	}

	/**
	 * Gives the item back the answer values and SCORE the user has stored for it; it then counts
	 * as answered.
	 */
	public void setProcessedItems(UserTestCase user) {
		Vector items = user.getItems();
		for (int i = 0; i < items.size(); i++) {
			UserTestCase.ItemStruct stored = (UserTestCase.ItemStruct) items.get(i);
			if (!identifier.equals(stored.item_id)) continue;
			try {
				// an answer id is "item response value"
				for (int n = 0; n < stored.answer_id.size(); n++) {
					String answerId = (String) stored.answer_id.get(n);
					getResponseVariable(answerId.split(" ")[1]).setValue(new DAOCloseAnswer().getContentFromAnswerId(answerId, user));
				}
				QTIv2variableDeclaration score = getOutcomeVariable("SCORE");
				if (score != null) score.setValue(stored.score);
			} catch (SQLException ex) {
				ex.printStackTrace();
			} catch (InvalidQTIv2Exception ex) {
				ex.printStackTrace();
			}
			answered = true;
		}
	}

	/**
	 * Answers the item once, when formData holds a non-empty value: the interactions copy their
	 * fields into the responses, response processing runs and resultInfo shows the outcomes.
	 * Inside a test the answer is then recorded for the candidate.
	 */
	public void setItemsToProcess(String post) {
		if (answered || !hasAnswer()) return;
		for (int n = 0; n < varUpdates.size(); n++)
			((QTIv2responseVariableUpdate) varUpdates.get(n)).updateFromFormData();
		try {
			runRules(rules);
		} catch (InvalidQTIv2Exception ex) {
			ex.printStackTrace();
		}
		answered = true;
		resultInfo = "<p>";
		for (int n = 0; n < outcomeVars.size(); n++) {
			QTIv2variableDeclaration var = (QTIv2variableDeclaration) outcomeVars.get(n);
			resultInfo += var.identifier + ":";
			for (int v = 0; v < var.value.size(); v++)
				resultInfo += " " + var.value.get(v);
			resultInfo += "<br />";
		}
		resultInfo += "</p>";
		if (theTest != null) recordAnswer(theTest.getUser());
	}

	private boolean hasAnswer() {
		for (Enumeration e = formData.elements(); e.hasMoreElements();)
			if (((String) e.nextElement()).trim().length() > 0) return true;
		return false;
	}

	/**
	 * Stores each answer value under the id "item response value" and adds the item with its
	 * SCORE to the user's items, which setItems writes.
	 */
	private void recordAnswer(UserTestCase user) {
		Vector answerIds = new Vector();
		try {
			for (int r = 0; r < responseVars.size(); r++) {
				QTIv2variableDeclaration resp = (QTIv2variableDeclaration) responseVars.get(r);
				for (int n = 0; n < resp.value.size(); n++) {
					String v = (String) resp.value.get(n);
					String answerId = identifier + " " + resp.identifier + " " + v;
					new DAOCloseAnswer().setCloseAnswer(answerId, v, user);
					answerIds.add(answerId);
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		QTIv2variableDeclaration score = getOutcomeVariable("SCORE");
		Float value = score == null ? null : score.toFloat();
		user.getItems().add(user.new ItemStruct(identifier, value == null ? 0 : value.floatValue(), answerIds, true));
		user.setItems();
	}

	/**
	 * Keeps the fields named with this item's form prefix.
	 */
	public void addFormDataValue(String name, String value) {
		if (name.startsWith(getFormPrefix())) formData.put(name, value);
	}

	/**
	 * Adds the variable id of this item to related, when there is one.
	 */
	public void findRelatedVar(String id, Vector related) {
		QTIv2variableDeclaration var = getVariable(id);
		if (var != null) related.add(var);
	}

	/**
	 * @return true, adding this item to item, when id is its identifier
	 */
	public boolean findItem(String id, Vector item) {
		if (!identifier.equals(id)) return false;
		item.add(this);
		return true;
	}

	/**
	 * @return true when answered and each response with a correct response matches it
	 */
	public boolean getIsCorrect() {
		if (!answered) return false;
		for (int n = 0; n < responseVars.size(); n++) {
			QTIv2responseDeclaration resp = (QTIv2responseDeclaration) responseVars.get(n);
			QTIv2variableDeclaration correct = resp.getCorrect();
			if (correct != null && !resp.match(correct)) return false;
		}
		return true;
	}

	public boolean getIsIncorrect() {
		return answered && !getIsCorrect();
	}

	public boolean isAnswered() {
		return answered;
	}

	/**
	 * The item's HTML without a form: title, body and the modal feedback to show.
	 */
	public String render() throws InvalidQTIv2Exception {
		String out = "<div class=\"item\"><h3>" + title + "</h3>" + body.render();
		for (int n = 0; n < modalFeedbacks.size(); n++)
			out += ((ModalFeedback) modalFeedbacks.get(n)).render();
		return out + "</div>";
	}
}
