package apis;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.model.Group;
import com.liferay.portal.model.Role;
import com.liferay.portal.model.User;
import com.liferay.portal.service.CompanyLocalServiceUtil;
import com.liferay.portal.service.GroupLocalServiceUtil;
import com.liferay.portal.service.RoleLocalServiceUtil;
import com.liferay.portal.service.UserLocalServiceUtil;
import com.qti.slayer.model.Assignment;
import com.qti.slayer.model.TestResult;
import com.qti.slayer.model.Uol;
import com.qti.slayer.service.AssignmentLocalServiceUtil;
import com.qti.slayer.service.TestResultLocalServiceUtil;
import com.qti.slayer.service.UolLocalServiceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.tencompetence.generated.model.AssessmentTest;
import org.tencompetence.generated.service.AssessmentTestLocalServiceUtil;

/**
 * Class that represents a QTIv2assessmentTest
 * It is basically the same as a QTIv2test but provides some test level outcome
 * processing
 */
public class QTIv21test extends QTIv2base {

	// Base paths to locate files

	public String embedPrefix;
	/**
	 * Null until the first InvalidQTIv2Exception is caught, then grows as HTML with one "<br/>"
	 * after each message.
	 */
	protected String parseErrors;

	// Test part representation
	protected QTIv21testPart testPart;
	/**
	 * QTIv21testPart objects in document order. Stays null when the XML has no test part;
	 * setProcessedItems creates it empty, every other loop over it expects it to exist.
	 */
	protected Vector testParts;
	protected Vector feedbacks;

	// Compulsory relative paths
	protected String mediaBase = "";
	protected String itemBase = " ";
	protected String appletBase = ""; // May be needed for loading java applets
										// in the tests
	protected String testBase = "";

	// Hashtable containing the form data parameters sent by PosT method from
	// the web page
	protected Hashtable formData;
	// file (absolute URI) of the representation of the assessmentTest.xml
	// in the tree structure of the UoL IMS CP
	protected String file;
	// Outcome variables for information of the result of the test
	protected Vector itemsOutDec;
	protected int numberResponded;
	protected int numberCorrect;
	protected int numberIncorrect;
	protected int numberSelected;
	protected int numberPresented;
	/**
	 * Holds the token position in testXML where the feedback element started, not an identifier
	 * from the XML.
	 */
	protected int testfeedback_id;
	protected String weightIdentifier;
	protected QTIv21outcomeProcessing outproc;
	// flag that indicates if the test can go on or has finished
	protected boolean continueTest;
	// Reason why the test failed, because of a lack of time, because we have
	// making too much attempts...
	protected String finishingReason;
	private QTIv2variableDeclaration tmp;
	private QTIv21testFeedback feedback;
	private QTIv21interpolationTable intertable, tmptable;
	private QTIv2outcomeDeclaration outcomeDec;
	private Vector intertables;
	private String outcomeId;
	public String testTitle = "";
	private float outcomeValue;
	private String feedmessageOutcome = "";
	private String testMark;
	/**
	 * SCORE's first value, read in render; renderFeedbacks and solveIntertables map it to a mark,
	 * and the SCORE row overwrites it with the stored-item score.
	 */
	private float finalScore = 0.0F, percentCorrect = 0.0F,
			numPRESENTED = 0.0F, numRESPONDED = 0.0F, summary = 0.0F,
			correct = 0.0F, incorrect = 0.0F;
	private Hashtable xml_container;

	/**
	 * Recomputed by renderFeedbacks on every call.
	 */
	public boolean showOutcome = false;

	/**
	 * Null when the constructor could not create it; every method that reads it then throws
	 * NullPointerException.
	 */
	UserTestCase theUser;

	/**
	 * Test Identifier
	 */
	protected String identifier;

	/**
	 * Test Title
	 */
	protected String title;

	/**
	 * Constructor
	 * 
	 * @param nTestXML
	 *            XML AssessmentTest representation
	 */
	public QTIv21test(String nTestXML, String nEmbedPrefix,
			String aMediaBase, String anItemBase, String aTestBase,
			String anAppletBase, String file, String identifier, String title,
			int run, String user_name, String uol, String language, Hashtable xml_container_) {
		super(nTestXML);
		this.embedPrefix = nEmbedPrefix;
		this.testBase = aTestBase;
		this.itemBase = anItemBase;
		this.mediaBase = aMediaBase;
		this.appletBase = anAppletBase;
		this.file = file;
		this.identifier = identifier;
		this.testTitle = title;

		numberResponded = 0;
		numberCorrect = 0;
		numberIncorrect = 0;
		numberPresented = 0;
		numberSelected = 0;

		outcomeId = "";
		outcomeValue = 0;
		testMark = "";

		continueTest = true;
		this.finishingReason = "undefined";
		this.xml_container = xml_container_;

	    // A failure here is only logged, so the object is still built and parse or render fail
	    // later rather than here.
	    try{
	    	theUser=new UserTestCase(identifier, run, user_name, uol,language);
	    }catch (Exception e){
	    	System.out.println("User cannot be instantiated");
	    }
		
	}



	/**
	 * set Connection to DB for this test object
	 * 
	 * @param properties_file_location
	 * @throws Exception 
	 */
	public void linkTheTestWithDb (String properties_file_location) throws Exception {

			// Stored items are loaded after the connection is opened.
			theUser.setDB(properties_file_location);
			theUser.connectWithDB();
			theUser.getStoredItems();
	}
	
	/**
	 * set Connection to DB for this test object
	 * 
	 * @param driverClass
	 * @param databaseUrl
	 * @param databaseUsername
	 * @param databasePassword
	 * @throws Exception 
	 */
	public void linkTheTestWithDb (String driverClass, String databaseUrl, String databaseUsername, String databasePassword) throws Exception {

		theUser.setDB(driverClass,databaseUrl, databaseUsername, databasePassword);
		theUser.connectWithDB();
		theUser.getStoredItems();

	}
	
	
	
	/**
	 * wrapper to make programmer's life easier
	 */
	public void startParse() {
		// Only InvalidQTIv2Exception is collected into parseErrors; any other failure, including
		// the missing connection in parseTest, is only logged.
		try {
			parseTest();
		} catch (InvalidQTIv2Exception ex) {
			System.err.println(ex);
			ex.printStackTrace();
			if (parseErrors == null) {
				parseErrors = "";
			}
			parseErrors += ex + "<br/>";
		} catch (Exception ex) {
			System.err.println(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Parse the data in testXML. InvalidQTIv2Exception makes it easy to throw
	 * when an invalid tag occurs
	 * 
	 * @throws Exception
	 */
	protected void parseTest() throws InvalidQTIv2Exception, Exception {

		// If there is not connection anymore throw Exception
		if (!theUser.isConnected())
			throw new Exception();
		int id;
		boolean inTest = false;
		int testDepth = 0;
		int startPos;
		int position = 0;

		DAOAssessmentTest daotest = new DAOAssessmentTest();
		// A database failure here is logged and parsing still continues.
		try {
			daotest.setTest(identifier, getUser());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		System.out.println("Test XML: " + testXML.toString());

		// testXML is a flat token list. Each child parser returns the position where it stopped,
		// and a return of -1 ends the walk.
		while (position < testXML.size() && position != -1) {
			startPos = position;
			if (testXML.getType(position) == 1) {
				// Only direct children of assessmentTest are dispatched; deeper tokens are
				// consumed by the child parsers.
				if (inTest &&  testXML.getDepth(position) == testDepth + 1) {

					id = QTIv2define.identify(testXML.getName(position));
					System.out.println("ID: " + id);
					System.out.println("TestXML piece: "
							+ testXML.getAsString(position));

					switch (id) {
					case QTIv2define.QTIv21_testPart:
						try {
							testPart = new QTIv21testPart(this);

							System.out.println("Peta Aqu\ufffd... 1");
							position = testPart.parse(testXML, position);
							System.out.println("Peta Aqu\ufffd... 2");

							if (testParts == null)
								testParts = new Vector();
							testParts.add(testPart);
						} catch (Exception ex) {
							ex.printStackTrace();
							throw ex;
						}
						break;
					case QTIv2define.QTIv21_testFeedback:

						testfeedback_id = position;
						feedback = new QTIv21testFeedback(this);
						position = feedback.parse(testXML, position);
						if (feedbacks == null)
							feedbacks = new Vector();
						feedbacks.add(feedback);
						break;
					case QTIv2define.QTIv2_outcomeDeclaration:
						QTIv2outcomeDeclaration outDec = new QTIv2outcomeDeclaration();
						position = outDec.parse(position, id, testXML);
						if (outcomeVars == null)
							outcomeVars = new Vector();
						outcomeVars.add(outDec);
						break;
					// Accepted without parsing; position is unchanged, so the check at the end of
					// the loop advances one token.
					case QTIv2define.QTIv21_scoreReport:
						break;
					case QTIv2define.QTIv21_timeLimits:
						QTIv21timeLimits tl = new QTIv21timeLimits(this);
						position = tl.parse(testXML, position);
						break;
					case QTIv2define.QTIv21_outcomeProcessing:
						testXML.findChildElement(startPos);
						outproc = new QTIv21outcomeProcessing(this);

						position = outproc.parse(testXML, position);
						break;
					// Any other direct child aborts the whole parse, and startParse records it in
					// parseErrors.
					default:
						throw new InvalidQTIv2Exception(
								"Parsing Test, identifier:["
										+ testXML.getName(position) + "]");

					}
				} else if (testXML.getName(position).equals("assessmentTest")) {
					inTest = true;
					testDepth = testXML.getDepth(position);
				}
			} else if (inTest
					&& testXML.getType(position) == 1) {
				if (testXML.getName(position).equals("assessmentTest")) {
					inTest = false;
					position = testXML.size();
				}
			}
			// Guarantees progress when nothing consumed the token, so the loop cannot spin on one
			// position.
			if (position == startPos)
				position++;
		}
	}

	/**
	 * get the UserTestCase object representing all the user's information and
	 * behaviour in this test
	 */
	public UserTestCase getUser() {
		return theUser;
	}

	/**
	 * Set the Vector of items that have already been processed ALL!! and
	 * admitted by control elements as assessmentSection and testPart
	 * @param processedItems 
	 */
	public void setProcessedItems(UserTestCase processedItems) {
		
		if (testParts == null){
			System.out.println("Test Parts est\ufffd vac\ufffdo");
			testParts = new Vector();
		}
		else
			System.out.println("Test Parts:" + testParts.size());
		
		
		
		for (int i = 0; i < testParts.size(); i++) {
			((QTIv21testPart) testParts.get(i))
					.setProcessedItems(processedItems);
		}
	}
	
	
	/**
	 * Passes the post string to every test part so it sets the items to
	 * process
	 */
 	public void setItemsToProcess(String postStr) {
		for (int i = 0; i < testParts.size(); i++) {
			((QTIv21testPart) testParts.get(i)).setItemsToProcess(postStr);
		}
	}

	/**
	 * Read in the post string and slice it in fields. Each field (dt[n]) is a
	 * name-value pair. This relies on field names having an underscore.
	 * 
	 * @param postStr
	 */
	public void readFormData(String postStr) {
		// Example: "RESPONSE_1=A%20B&PAGE=2" forwards RESPONSE_1 with value "A B" to every test
		// part and sets the user's page to 2.
		String[] dt = postStr.split("&");
		for (int n = 0; n < dt.length; n++) {
			int eqp = dt[n].indexOf("="); // the position of the "="
			// Fields without "=" or with a name shorter than three characters are ignored.
			if (eqp > 2) {
				String name = dt[n].substring(0, eqp);
				String value = dt[n].substring(eqp + 1);
				
				// Any exception while setting the page is swallowed. A PAGE name that also
				// contains "_" is forwarded as form data as well.
				if (name.contains("PAGE")) {
					try {
						value = URLDecoder.decode(value, "UTF-8");
						theUser.setPage(Integer.parseInt(value));
						((QTIv21sectionPart) ((QTIv21testPart) testParts.get(1)).parts
								.get(1)).setPageNum(1);
					} catch (Exception ex) {
						System.out.println("no page");
					}

				}

				// Only names containing "_" reach the test parts.
				if (name.indexOf("_") != -1) {
					try {

						value = URLDecoder.decode(value, "UTF-8");

						this.addFormDataValue(name, value);
					} catch (UnsupportedEncodingException ex) {
					}
				}
			}
		}
	}

	/**
	 * Read in the post string and slice it in fields. Each field (dt[n]) is a
	 * name-value pair. Only the page field is used.
	 * 
	 * @param postStr
	 */
	public void updatePage(String postStr) {
		String[] dt = postStr.split("&");
		for (int n = 0; n < dt.length; n++) {
			int eqp = dt[n].indexOf("="); // the position of the "="
			if (eqp > 2) {
				String name = dt[n].substring(0, eqp);
				String value = dt[n].substring(eqp + 1);
				if (name.contains("PAGE")) {
					try {
						value = URLDecoder.decode(value, "UTF-8");
						theUser.setPage(Integer.parseInt(value));
						((QTIv21sectionPart) ((QTIv21testPart) testParts.get(1)).parts
								.get(1)).setPageNum(1);
					} catch (Exception ex) {
						System.out.println("no page");
					}

				}
			}
		}
	}

	/**
	 * Add a Value to the specified name(identifier)
	 * 
	 * @param name
	 * @param value
	 */
	public void addFormDataValue(String name, String value) {
		for (int i = 0; i < testParts.size(); i++) {
			((QTIv21testPart) testParts.get(i)).addFormDataValue(name, value);
		}
	}

	/**
	 * Looks for the outcome variable of the test with the identifier received
	 * 
	 * @param identifier
	 *            of the outcome variable to find.
	 * @return the variable if found, otherwise null
	 */
	public QTIv2variableDeclaration getOutcomeVariable(String identifier) {
		if (outcomeVars != null) {
			for (int n = 0; n < outcomeVars.size(); n++) {
				QTIv2variableDeclaration var = (QTIv2variableDeclaration) outcomeVars
						.get(n);
				if (var.identifier.equals(identifier))
					return var;
			}
		}
		return null;
	}

	/**
	 * Looks for the outcome variable with the identifier received and attaches
	 * to it the related item variables of the test parts that match the
	 * section and the categories.
	 * 
	 * @param identifier
	 * @param sectionIdentifier
	 * @param includeCategory
	 * @param excludeCategory
	 * @return the matching variable, otherwise the last one checked or null
	 * @throws InvalidQTIv2Exception
	 */
	public QTIv2variableDeclaration getTestVariable(String identifier,
			String sectionIdentifier, String includeCategory,
			String excludeCategory) throws InvalidQTIv2Exception {

		Vector relatedVarDec = new Vector();
		QTIv2outcomeDeclaration var = null;
		if (outcomeVars != null) {
			for (int n = 0; n < outcomeVars.size(); n++) {
				var = (QTIv2outcomeDeclaration) outcomeVars.get(n);
				if (var.identifier.equals(identifier)) {
					findRelatedVar(identifier, sectionIdentifier,
							includeCategory, excludeCategory, relatedVarDec);
					if (relatedVarDec != null) {
						var.setRelatedItemsVarDec(relatedVarDec);
					}
					return var;
				}

			}
		}
		// When no identifier matches, this is the last declaration examined, not null. Null comes
		// back only when there are no outcome declarations.
		return var;
	}

	/**
	 * checks if the item with the identifier received belongs to any test part
	 * 
	 * @param itemIdentifier
	 *            of the item to find.
	 * @param item
	 *            Vector where the assessmentItemRef reference will be returned
	 *            if found.
	 * @return true if the item exist otherwise returns false
	 */
	public boolean findItem(String itemIdentifier, Vector item) {
		for (int i = 0; i < testParts.size(); i++) {
			if (((QTIv21testPart) testParts.get(i)).findItem(itemIdentifier,
					item)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Collects in relatedVarDec the variables of every test part that match
	 * the identifier, the section and the categories received.
	 */
	public void findRelatedVar(String varIdentifier, String sectionIdentifier,
			String includeCategory, String excludeCategory,
			Vector relatedVarDec) {

		for (int i = 0; i < testParts.size(); i++) {
			((QTIv21testPart) testParts.get(i)).findRelatedVar(varIdentifier,
					sectionIdentifier, includeCategory, excludeCategory,
					relatedVarDec);
		}

	}

	/**
	 * Looks for the outcome variable with the identifier received and sets its
	 * value
	 * 
	 * @return false if the variable is not found
	 */

	protected boolean setOutcomeVariable(String identifier,
			QTIv2variableDeclaration newval) throws InvalidQTIv2Exception {
		if (outcomeVars != null) {
			for (int n = 0; n < outcomeVars.size(); n++) {
				QTIv2variableDeclaration var = (QTIv2variableDeclaration) outcomeVars
						.get(n);
				if (var.identifier.equals(identifier)) {
					var.setValue(newval);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The Identifier is treated in the same way that it is for the
	 * getTestVariable function and the value returned is the number of related
	 * itemResults of itemVariables that meet the Identifier (or outcomeRef) and
	 * Category constraints (if any), and that have a value other than NULL.
	 * 
	 * @param sectionIdentifier
	 * @return
	 * @throws InvalidQTIv2Exception
	 */
	public QTIv2variableDeclaration getNumberResponded(
			String sectionIdentifier)throws InvalidQTIv2Exception {
		
		//Sets all the values to 0 before performin the new counting
		numberResponded = 0;  
		for (int i = 0; i < testParts.size(); i++) {
			
			numberResponded += ((QTIv21testPart) testParts.get(i))
					.getNumberResponded(sectionIdentifier);
			
		}
	
		QTIv2variableDeclaration responded = new QTIv2variableDeclaration(
				"numberResponded", 0, 6);
		responded.setValue(numberResponded);
		return responded;
	}

	/**
	 * The Identifier is treated in the same way that it is for the
	 * getTestVariable function and the value returned is the number of related
	 * itemResults of itemVariables that meet the Identifier (or outcomeRef) and
	 * Category constraints (if any), that represent a question that has been
	 * presented to the candidate (i.e. belongs to a session where B at least
	 * one attempt has single been made and B either (a) the itemResult has been
	 * pre populated (with zero attempts allowed) or (b) the last-seen
	 * itemVariable was declared before this item was selected), and that have a
	 * value other than NULL.
	 * 
	 * @param sectionIdentifier
	 * @return
	 * @throws InvalidQTIv2Exception
	 */
	public QTIv2variableDeclaration getNumberPresented(String sectionIdentifier)
			throws InvalidQTIv2Exception {
		// The field is reset first so that repeated outcome-processing runs do not add to the
		// previous count.
		numberPresented = 0;
		for (int i = 0; i < testParts.size(); i++) {
			numberPresented += ((QTIv21testPart) testParts.get(i))
					.getNumberPresented(sectionIdentifier);
		}
		QTIv2variableDeclaration presented = new QTIv2variableDeclaration(
				"numberPresented", 0, 6);
		presented.setValue(numberPresented);

		return presented;

		
	}

	/**
	 * The Identifier is treated in the same way that it is for the
	 * getTestVariable function and the value returned is the number of related
	 * itemResults of itemVariables that meet the Identifier (or outcomeRef) and
	 * Category constraints (if any), that are not NULL and whose value
	 * represents the selection of a choice (a single identifier is the value of
	 * a single response, prompt or a rubricBlock is part of a multiple
	 * response) or, for a choiceInteraction, a positive integer.
	 * 
	 * @param sectionIdentifier
	 * @return
	 * @throws InvalidQTIv2Exception
	 */
	public QTIv2variableDeclaration getNumberSelected(String sectionIdentifier)
			throws InvalidQTIv2Exception {
		numberSelected = 0;
		for (int i = 0; i < testParts.size(); i++) {
			numberSelected += ((QTIv21testPart) testParts.get(i))
					.getNumberSelected(sectionIdentifier);
		}
		QTIv2variableDeclaration selected = new QTIv2variableDeclaration(
				"numberSelected", 0, 6);
		selected.setValue(numberSelected);
		return selected;
	}

	/**
	 * The Identifier is treated in the same way that it is for the
	 * getTestVariable function and the value returned is the number of related
	 * itemResults of itemVariables that meet the Identifier (or outcomeRef) and
	 * Category constraints (if any), and that are correct.
	 * 
	 * @param sectionIdentifier
	 * @return
	 * @throws InvalidQTIv2Exception
	 */
	public QTIv2variableDeclaration getNumberCorrect(String sectionIdentifier)
			throws InvalidQTIv2Exception {
		numberCorrect = 0;
		for (int i = 0; i < testParts.size(); i++) {
			
			// Matched by exact class name, so subclasses are not skipped. Skipped entries never
			// reach the QTIv21testPart cast.
			if (testParts.get(i).getClass().getCanonicalName()
					.equals("apis.QTIv2rubricBlock")) {
				continue;
			}
			numberCorrect += ((QTIv21testPart) testParts.get(i))
					.getNumberCorrect(sectionIdentifier);
			
		}
		
		QTIv2variableDeclaration correct = new QTIv2variableDeclaration(
				"numberCorrect", 0, 6);
		correct.setValue(numberCorrect);
		return correct;
	}

	/**
	 * The Identifier is treated in the same way that it is for the
	 * getTestVariable function and the value returned is the number of related
	 * itemResults of itemVariables that meet the Identifier (or outcomeRef) and
	 * Category constraints (if any), that are not NULL and sum(number of
	 * selections) - numberCorrect.
	 * 
	 * @param sectionIdentifier
	 * @return
	 * @throws InvalidQTIv2Exception
	 */
	public QTIv2variableDeclaration getNumberIncorrect(String sectionIdentifier)
			throws InvalidQTIv2Exception {
		numberIncorrect = 0;
		for (int i = 0; i < testParts.size(); i++) {
			if (testParts.get(i).getClass().getCanonicalName()
					.equals("apis.QTIv2rubricBlock") ) {
				continue;
			}
			numberIncorrect += ((QTIv21testPart) testParts.get(i))
					.getNumberIncorrect(sectionIdentifier);
		}
		QTIv2variableDeclaration incorrect = new QTIv2variableDeclaration(
				"numberIncorrect", 0, 6);
		incorrect.setValue(numberIncorrect);
		return incorrect;
	}

	public float getCorrect() {
		try {
			// Counts only the last test part parsed, for all sections. On any exception, including
			// no part parsed, the previous value (initially 0) is returned.
			this.correct = testPart.getNumberCorrect(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.correct;
	}

	public float getIncorrect() {
		try {
			this.incorrect = testPart.getNumberIncorrect(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.incorrect;
	}

	/**
	 * Render this instance in XHTML
	 * 
	 * @return
	 */
	public String render() throws InvalidQTIv2Exception {
		String out = "";

		System.out.println("Estamos entrando en el Render del Test.... Titulo:" + identifier + ".Result: "
					+ isUolAssignedToUser(identifier));
		
		// Denied when the user has neither role, or when the content is not assigned. The user
		// name must be a numeric user id, otherwise the role check throws NumberFormatException.
		if (!containsUserRole("Teacher_")
				&& !containsUserRole("Student_")
				|| !isUolAssignedToUser(identifier)) {
			out = "<h4>Sorry, you do not have permissions to view that content</h4>";
			System.out.println("El usuario no tiene permisos de profesor/estudiante y no tiene asignado el contenido");
			return out;
		} else if (isTestAlreadyPerformed(identifier)){
			//Si el test ya ha sido realizado...
			out = "<h4>Sorry, test is not enabled.</h4>";
			System.out.println("El test no est\ufffd activo... no puede hacerse.");
			return out;
		}	else if (isTestDisabled(identifier)){
			out = "<h4>Sorry, test can't be performed twice.</h4>";
			System.out.println("El usuario ya ha contestado este test... no puede hacerlo de nuevo.");
			return out;
		}
		
		
		// Every check above returns before any part is rendered or outcome processing runs.
		if (continueTest) {

			
			for (int i = 0; i < testParts.size(); i++) {
				out += ((QTIv21testPart) testParts.get(i)).render();
			}
			if (outproc != null) {
				try {
				// Runs after all parts have rendered. Its errors are appended to parseErrors and
				// the page is still returned.
				this.outproc.run();
				}catch (InvalidQTIv2Exception ex) {
					System.err.println(ex);
					ex.printStackTrace();
					if (parseErrors == null) {
						parseErrors = "";
					}
					parseErrors += ex + "<br/>";
				}

			}
		} else {
			out = "<table>"
					+ "<tr>"
					+ "\t<td><h2>TEST ACABADO</h2> </td>"
					+ "</tr>"
					+ "<tr >"
					+ "\t<td ><h3> "
					+ finishingReason
					+ "</h3></td>"
					+ "</tr>"
					+ "</table>";
		}

		// finalScore must be set before renderFeedbacks runs, because the mark is derived from it.
		if (getOutcomeVars() != null)
			for (int n = 0; n < getOutcomeVars().size(); n++) {
				tmp = (QTIv2variableDeclaration) this.getOutcomeVars()
						.get(n);
				for (int n2 = 0; n2 < tmp.getSize(); n2++) {
					try {
						if (tmp.getIdentifier().equals("SCORE")) {
							finalScore = Float.parseFloat(tmp
									.getStringValue(0));
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

		// renderFeedbacks reads feedbacks without a null check, so this guard is required.
		if (this.feedbacks != null) {
			out += renderFeedbacks();
		}

		return out;
	}

	/**
	 * solve the feedbacks and renders the feedback
	 * 
	 * @return
	 */
	public String renderFeedbacks() {
		String out = "";

		// intertables is overwritten on each declaration that has tables, so only the last such
		// declaration's tables are used. The field keeps them across calls.
		if (this.getOutcomeVars() != null)
			for (int i = 0; i < this.getOutcomeVars().size(); i++) {
				outcomeDec = (QTIv2outcomeDeclaration) this.getOutcomeVars()
						.get(i);
				if (outcomeDec.interTables != null) {
					intertables = outcomeDec.interTables;
				}
			}

		if (intertables != null) {
			// Entries are expected in descending sourceValue order. Example with
			// (80,"A"),(50,"B"),(0,"C"): score 90 gives "A", 65 gives "B", 30 gives "C". With one
			// entry the loop never runs and testMark keeps its previous value.
			for (int j = 0; j < intertables.size() - 1; j++) {
				intertable = (QTIv21interpolationTable) intertables.get(j);
				tmptable = (QTIv21interpolationTable) intertables
						.get(j + 1);

				// //IF the value is >= the range value, the rule is satisfied
				if (finalScore <= 1000 && finalScore >= intertable.sourceValue) {
					testMark = intertable.targetValue;
					break;
				} else if (finalScore < intertable.sourceValue
						&& finalScore >= tmptable.sourceValue) {
					testMark = tmptable.targetValue;
				} else
					testMark = tmptable.targetValue;

			}
		}
		
		
		/*---- BLOCK TO SHOW/NOT SHOW THE OUTCOME ----*/
		if(getOutcomeVars() != null)
			for(int n = 0; n < getOutcomeVars().size(); n++){
				tmp = (QTIv2variableDeclaration) this.getOutcomeVars().get(n);
				
				for(int n2 = 0; n2 < tmp.getSize(); n2++){
					try{
						if(tmp.getIdentifier().equals("NPRESENTED")){
							this.numPRESENTED =  Float.parseFloat(tmp.getStringValue(n2));
						}
						if(tmp.getIdentifier().equals("NRESPONDED")){
							this.numRESPONDED =  Float.parseFloat(tmp.getStringValue(n2));
						}
						
					}
					catch (InvalidQTIv2Exception ex) {
					}
				}
				// Decided after each declaration, so the last declaration's comparison wins. Both
				// counts start at 0, so a test without NPRESENTED or NRESPONDED shows its outcome.
				if(numPRESENTED == numRESPONDED){
					showOutcome = true;
				}
				else
					showOutcome = false;
			}
		
		// Used only for the localized labels of the outcome table.
		DAOUserTestCase daotest = new DAOUserTestCase();
		
		if (this.feedbacks.size() != 0) {
			out += "<h4><b>" + daotest.getTFtitle(theUser)+ "</b></h4>";
			for (int n = 0; n < this.feedbacks.size(); n++) {
				feedback = (QTIv21testFeedback) this.feedbacks.get(n);
				// A feedback whose identifier equals the mark adds its message. Each other
				// feedback overwrites feedmessageOutcome, so only the last one's message2 is
				// shown.
				if (testMark.equals(feedback.getIdentifier()) && showOutcome) {
					out += feedback.getMessage();
				} else {
					feedmessageOutcome = feedback.getMessage2();
				}

			}
			
			if(showOutcome){
				out += feedmessageOutcome;
				
				out += "<table>";
				out += "<tbody>";
				out += "<tr></tr>";
				if (getOutcomeVars() != null)
					for (int n = 0; n < getOutcomeVars().size(); n++) {
						tmp = (QTIv2variableDeclaration) this.getOutcomeVars()
								.get(n);
						for (int n2 = 0; n2 < tmp.getSize(); n2++) {
							try {
								if (tmp.getIdentifier().equals("NPRESENTED")) {
									out += "<tr><td>" + daotest.getTFpresented(theUser) +"</td>";
									out += "<td>" + tmp.getStringValue(n2) + "</td>";
									out += "</tr>";
								} else if (tmp.getIdentifier().equals("NRESPONDED")) {
									out += "<tr><td>" + daotest.getTFresponded(theUser) + "</td>";
									out += "<td>" + tmp.getStringValue(n2) + "</td>";
									out += "</tr>";
								} else if (tmp.getIdentifier().equals("SCORE")) {
									
									// Rendering the SCORE row recomputes the score from stored
									// items and writes it to the TestResult table. Every render
									// that shows the outcome therefore persists the score.
									theUser.setItems();
									finalScore = theUser.getFinalScore();
									//Updates the Test result table
									updateTestResultTable();
									out += "<tr><td>"
											+ "Final score:" + "</td>";
									// -1 from getFinalScore is shown as "not found".
									if (finalScore != -1) {
										out += "<td>" + finalScore + "</td>";
									} else
										out += "<td>" + " " + "not found"
												+ " " + "</td>";
									out += "</tr>";
								} else if (tmp.getIdentifier().equals(
										"PERCENT_CORRECT")) {
									out += "<tr><td><b>" + daotest.getTFpercentage(theUser) + "</b></td>";
									out += "<td>" + tmp.getStringValue(n2)
											+ "%" + "</td>";
									out += "</tr>";
								} else if (tmp.getIdentifier()
										.equals("NCORRECT")) {
									out += "<tr><td>" + daotest.getTFcorrect(theUser) + "</td>";
									out += "<td>" + tmp.getStringValue(n2) + "</td>";
									out += "</tr>";
								} else if (tmp.getIdentifier().equals(
										"NINCORRECT")) {
									out += "<tr><td>" + daotest.getTFincorrect(theUser) + "</td>";
									out += "<td>" + tmp.getStringValue(n2) + "</td>";
									out += "</tr>";
								} else if (tmp.getIdentifier().equals(
										"NSELECTED")) {
									out += "<tr><td>" + daotest.getTFselected(theUser) + "</td>";
									out += "<td>" + tmp.getStringValue(n2)
											+ "</td>";
									out += "</tr>";

								}
							} catch (InvalidQTIv2Exception ex) {
							}
						}
					}
				else{
					out += "<tr >"
							+ "<td><h5> NON TEST OUTCOME SPECIFIED:</h5></td>"
							+ "</tr>";
				}
				out += "</tbody>";
				out += "</table>";
			}
		}
		return out;
	}
	
	/**
	 * solve the mark reached by the final score using the interpolation tables
	 * 
	 * @return the mark, or an empty string if there are no tables
	 */
	public String solveIntertables(QTIv2outcomeDeclaration outcome) {
		// Reads the intertables field filled by renderFeedbacks, so it returns "" until that has
		// run. Unlike renderFeedbacks, it has no upper bound of 1000 on the score.
		String testMark = "";
		if (intertables != null) {
			for (int j = 0; j < intertables.size() - 1; j++) {
				intertable = (QTIv21interpolationTable) intertables.get(j);
				tmptable = (QTIv21interpolationTable) intertables
						.get(j + 1);

				// //IF the value is >= the range value, the rule is satisfied
				if (finalScore >= intertable.sourceValue) {
					testMark = intertable.targetValue;
					break;
				} else if (finalScore < intertable.sourceValue
						&& finalScore >= tmptable.sourceValue) {
					testMark = tmptable.targetValue;
				} else
					testMark = tmptable.targetValue;
			}
		}
		return testMark;
	}

	/**
	 * set MediaBase path
	 * 
	 * @param nMediaBase
	 */
	public void setMediaBase(String nMediaBase) {
		this.mediaBase = nMediaBase;
	}

	/**
	 * set ItemBase path
	 * 
	 * @param nItemBase
	 */
	public void setItemBase(String nItemBase) {
		this.itemBase = nItemBase;
	}

	/**
	 * get file (absolute URI) of the XML file representation of the
	 * assessmentTest in the IMS CP UoL tree structure
	 * 
	 * @return
	 */
	public String getFile() {
		return file;
	}

	/**
	 * get reference to xml_container
	 * 
	 * @return
	 */
	public Hashtable getXmlContainer() {
		return xml_container;
	}

	public String getId() {
		return identifier;
	}

	/**
	 * set TestBase path
	 * 
	 * @param nTestBase
	 */
	public void setTestBase(String nTestBase) {
		this.testBase = nTestBase;
	}

	/**
	 * set AppletBase path
	 * 
	 * @param nAppletBase
	 */
	public void setAppletBase(String nAppletBase) {
		this.appletBase = nAppletBase;
	}

	/**
	 * get MediaBase path
	 * 
	 * @return MediaBase path
	 */
	public String getMediaBase() {
		return this.mediaBase;
	}

	/**
	 * get AppletBase path
	 * 
	 * @return AppletBase path
	 */
	public String getAppletBase() {
		return this.appletBase;
	}

	/**
	 * get ItemBase path
	 * 
	 * @return ItemBase path
	 */
	public String getItemBase() {
		return this.itemBase;
	}

	public float getFinalScore() {
		return finalScore;
	}

	public boolean getContinueTest() {
		return continueTest;
	}

	/**
	 * Get outcomeVariablesDeclaration
	 * 
	 * @return
	 */
	public Vector getOutcomeVars() {
		return outcomeVars;
	}

	


	public List<Result> getPlainOutcomeVars() {
		List<Result> plainOutComeVars = new ArrayList<Result>();
		// Requires outcomeVars to be non-null, i.e. the XML declared at least one outcome.
		for (int i = 0; i < outcomeVars.size(); ++i) {
			QTIv2outcomeDeclaration tmp = (QTIv2outcomeDeclaration) outcomeVars.get(i);	
			Result result = null;
			Object tmp_value;
		/*Variables with interpolation tables are resolved to the mark reached by
		* the final score, the rest give their first value*/	
			
			
			
			if (tmp.interTables == null){
				//Checks if the List of values has any outcome for a given key
				if (tmp.value.size() > 0){
					// Only the first value of a multi-valued variable is reported; a variable
					// without values gives a null value.
					tmp_value = tmp.value.firstElement();
				} else {
					tmp_value = null;
				}
				result = new Result(tmp.identifier, tmp_value);	
				} 
			else {
				result = new Result(tmp.identifier, solveIntertables(tmp));	
				}
			plainOutComeVars.add(result);
		}
		return plainOutComeVars;
	}


	/* SUBCLASS WITH THE RESULTS OBTAINED IN THE TEST */
	public static class Result {
		private String key;
		private Object value;

		public Result(String inKey, Object inValue) {
			this.key = inKey;
			this.value = inValue;
		}

		public String getKey() {
			return key;
		}

		public Object getValue() {
			return value;
		}

	}

	public void setWeightIdentifier(String aWeightIdentifier) {
		this.weightIdentifier = aWeightIdentifier;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("QTIv21test: ");
		sb.append("MediaBase: " + mediaBase + ", ");
		sb.append("TestTitle: " + testTitle + ", ");
		sb.append("TestBase: " + testBase + ", ");
		sb.append("TestXML: " + sTestXML);
		return sb.toString();
	}

	
	
	public Uol getUolByAssessmentId (List<Uol> uols, long assessmentTestId){
		Uol uolAux = null;
		Iterator <Uol> it = uols.iterator();
		// Returns the first Uol with that assessment test id, or null when none has it.
		while(it.hasNext())
		{
			uolAux = it.next();
			if(uolAux.getAssessmentTestId() == assessmentTestId){
				return uolAux;
			}
		}
		return null;
		
	}
	
	
	public boolean isTestAlreadyPerformed (String assessmentId)
	{
		boolean result = false;
		String userName = this.getUser().getName();
		long assessmentTestId = 0, uolId = 0;
		AssessmentTest assessmentAux;
		TestResult testResAux = null;
		
		// Resolved by the identifier field. When the lookup does not return exactly one
		// AssessmentTest, the id stays 0.
		List<AssessmentTest> assessmenttests = AssessmentTestLocalServiceUtil.getAssessmentTestsByIdentifier(identifier);
		
		if (assessmenttests.size() == 1 ){
			assessmentAux = assessmenttests.get(0);
			assessmentTestId = assessmentAux.getAssessmentTestId();
		}
		List<Uol> uols = null;
		try {
			uols = UolLocalServiceUtil.getUols(0, UolLocalServiceUtil
					.getUolsCount());
		} catch (SystemException e1) {
			e1.printStackTrace();
		}
		Uol uolAux = getUolByAssessmentId(uols, assessmentTestId);
		if (uolAux != null){
			uolId = uolAux.getI_Id();
		}
		// TestResult is keyed by the Uol id as a string and the user name.
		testResAux = TestResultLocalServiceUtil.getTestResult(Long.toString(uolId), userName);
		
		List<TestResult> testresults = null;
		
		try {
			testresults = TestResultLocalServiceUtil.getTestResults(0, TestResultLocalServiceUtil
							.getTestResultsCount());
		} catch (SystemException e1) {
			e1.printStackTrace();
		}
		
		// Relies on TestResult equality against all stored results.
		if (testresults.contains(testResAux)){
			System.out.println("Encontrado TestResult: " + testResAux.toString());
			return true;
		}
		else
		{
			return result;
		}
	}

	public boolean isTestDisabled (String assessmentId)
	{
		boolean result = false;
		String userName = this.getUser().getName();
		long assessmentTestId = 0, uolId = 0;
		AssessmentTest assessmentAux;
		TestResult testResAux = null;
		
		List<AssessmentTest> assessmenttests = AssessmentTestLocalServiceUtil.getAssessmentTestsByIdentifier(identifier);
		
		if (assessmenttests.size() == 1 ){
			assessmentAux = assessmenttests.get(0);
			assessmentTestId = assessmentAux.getAssessmentTestId();
		}
		List<Uol> uols = null;
		try {
			uols = UolLocalServiceUtil.getUols(0, UolLocalServiceUtil
					.getUolsCount());
		} catch (SystemException e1) {
			e1.printStackTrace();
		}
		Uol uolAux = getUolByAssessmentId(uols, assessmentTestId);
		if (uolAux != null){
			uolId = uolAux.getI_Id();
		}
		// Returns true whenever the Uol found is active; a test without a Uol is not disabled.
		if( uolAux != null && uolAux.getActive() )
			return true;
		
		return result;
	}
	
	
	public long getUserId ()
	{
		String userName = this.getUser().getName();
		System.out.println("User ID:" + userName);
		// Throws NumberFormatException when the user name is not numeric.
		return Long.parseLong(userName);
	}
	
	public boolean containsUserRole (String userRoleName) 
	{
		boolean result = false;
		
		System.out.println("UserRole: " + userRoleName);
		
		String userIdStr = this.getUser().getName();
		// Not inside the try block, so a non-numeric user name throws NumberFormatException to the
		// caller.
		long userId = Long.parseLong(userIdStr);
		long compId = 0;
		Group group = null;
		List<Role> allRoles = new ArrayList<Role>();
		
		try {
			try{
				compId = CompanyLocalServiceUtil.getCompanyIdByUserId(Long.parseLong(userIdStr));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
			
			
			try {
				// If this fails, group stays null; the NullPointerException below is caught,
				// allRoles stays empty and the method returns false.
				group = GroupLocalServiceUtil.getCompanyGroup(compId);
			} catch (PortalException e) 
			{ e.printStackTrace(); }
			
			try {
				allRoles = RoleLocalServiceUtil.getUserRelatedRoles(userId, group.getGroupId());
			}catch (Exception e)
			{
				e.printStackTrace();
			}
			
			System.out.println("Listado de AllRoles del Usuario " + userIdStr + ": " + allRoles.toString());
			
		} catch (SystemException e) {
			e.printStackTrace();
		}
		
		Iterator <Role> it = allRoles.iterator();
		while(it.hasNext())
		{
			Role aux = it.next();
			// Exact, case-sensitive match on the role name.
			if (aux.getName().compareTo(userRoleName)==0){
				return true;
			}
		}
		System.out.println("El Usuario " + userIdStr + " no tiene asignado el rol " + userRoleName );
		return result;
	}
	
	public boolean isUolAssignedToUser (String assessmentId) 
	{
		boolean result = false;
		AssessmentTest assessmentAux;
		String uolTitle = "";
		System.out.println("Assessment Id: " + assessmentId);
		List<AssessmentTest>  assessmenttests = AssessmentTestLocalServiceUtil.getAssessmentTestsByIdentifier(identifier);
		// When the identifier does not resolve to exactly one AssessmentTest, uolTitle stays
		// empty.
		if (assessmenttests.size() == 1 ){
			assessmentAux = assessmenttests.get(0);
			uolTitle = assessmentAux.getTitle();
		}
		
		String userIdStr = this.getUser().getName();
		long userId = Long.parseLong(userIdStr);
		
		
		System.out.println("User Id: " + userId);
		List<Assignment> assignments = new ArrayList<Assignment>();
		try {
			// Loads every assignment and matches on user id plus assignment title equal to the
			// AssessmentTest title.
			assignments = AssignmentLocalServiceUtil.getAssignments(0, AssignmentLocalServiceUtil.getAssignmentsCount()) ;
		} catch (SystemException e) {
			e.printStackTrace();
		}
		
		Iterator <Assignment> it = assignments.iterator();
		Assignment aux;
		while(it.hasNext())
		{
			aux = it.next();
			if (aux.getUserId() == userId && aux.getTitle().compareTo(uolTitle) ==0)
			{
				return true;
			}
		}
		System.out.println("El Uol " + uolTitle + "no ha sido asignado al usuario " + userId );
		return result;
	}
	
	
	public void updateTestResultTable()
	{
		System.out.println("Actualitzant la taula de resultats");
		// Truncated toward zero, e.g. 7.9 is stored as 7.
		int result = (int) this.getFinalScore();
		
		AssessmentTest assessmentAux;
		List<AssessmentTest> assessmenttests = AssessmentTestLocalServiceUtil.getAssessmentTestsByIdentifier(identifier);
		
		if (assessmenttests.size() == 1 ){
			assessmentAux = assessmenttests.get(0);
			long assessmentTestId = assessmentAux.getAssessmentTestId();
			System.out.println("Asssessment Test Id: " + assessmentTestId);
			long uolId = 0;
			
			List<Uol> uols = null;
			try {
				uols = UolLocalServiceUtil.getUols(0, UolLocalServiceUtil
						.getUolsCount());
			} catch (SystemException e1) {
				e1.printStackTrace();
			}
			Uol uolAux = getUolByAssessmentId(uols, assessmentTestId);
			if (uolAux != null){
				// Keyed by Uol id and numeric user id string, the same key isTestAlreadyPerformed
				// reads.
				TestResult testAux = TestResultLocalServiceUtil.getTestResult(Long.toString(uolAux.getI_Id()), Long.toString(this.getUserId()));
				testAux.setTitle(uolAux.getTitle());
				testAux.setResult(result);
				try {
					User userAux = UserLocalServiceUtil.getUserById(this.getUserId());
					testAux.setUsername(userAux.getScreenName());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					List<TestResult> testresults = TestResultLocalServiceUtil.getTestResults(0, TestResultLocalServiceUtil
									.getTestResultsCount());
					// Inserted the first time; later calls update the same stored entry.
					if (!testresults.contains(testAux)){
						TestResultLocalServiceUtil.addTestResult(testAux);
					}
					else
					{
						TestResultLocalServiceUtil.updateTestResult(testAux);
						System.out.println("Entrada de Resultado ya inserida anteriormente, actualizando...");							
					}
				} catch (SystemException e) {
					e.printStackTrace();
				}
			}
			else
			{
				System.out.println("La Dynamic Query no devuelve ning\ufffdn Uol para la consulta.");
			}
		}
		
	}
}
