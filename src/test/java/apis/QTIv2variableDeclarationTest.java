/*
 * Evaluates QTI expressions written as XML strings through QTIv2expression.parseNew and resolve,
 * checking numeric coercion, NULL propagation, truth, match, delete and the response and outcome
 * declarations of a small item. eval parses a fragment against an optional item, which supplies
 * the variables that variable, correct and mapResponse refer to. v and ids build baseValue
 * fragments and two-identifier multiple containers. The ITEM constant declares a multiple response
 * R with a correct response and a bounded mapping, a float SCORE defaulting to 1 and an integer
 * N_1 without a default.
 */
package apis;

import static org.junit.jupiter.api.Assertions.*;

import nb_utils.NBEasyXML;

import org.junit.jupiter.api.Test;

/**
 * QTI values as expressions parsed from QTI XML see them.
 */
public class QTIv2variableDeclarationTest {

	/**
	 * R's mapping gives A 2, B 1 and any other value -1, with the total kept within 0 and 2.5; the
	 * mapResponse test traces these numbers.
	 */
	static final String ITEM = "<assessmentItem identifier=\"v\" title=\"V\" adaptive=\"false\" timeDependent=\"false\">"
			+ "<responseDeclaration identifier=\"R\" cardinality=\"multiple\" baseType=\"identifier\">"
			+ "<correctResponse><value>A</value><value>B</value></correctResponse>"
			+ "<mapping defaultValue=\"-1\" lowerBound=\"0\" upperBound=\"2.5\">"
			+ "<mapEntry mapKey=\"A\" mappedValue=\"2\"/><mapEntry mapKey=\"B\" mappedValue=\"1\"/></mapping>"
			+ "</responseDeclaration>"
			+ "<outcomeDeclaration identifier=\"SCORE\" cardinality=\"single\" baseType=\"float\">"
			+ "<defaultValue><value>1</value></defaultValue></outcomeDeclaration>"
			+ "<outcomeDeclaration identifier=\"N_1\" cardinality=\"single\" baseType=\"integer\"/>"
			+ "<itemBody><p>v</p></itemBody></assessmentItem>";

	static QTIv2variableDeclaration eval(QTIv2item item, String expr) throws InvalidQTIv2Exception {
		NBEasyXML xml = new NBEasyXML(expr);
		// resolve evaluates the parsed tree into one declaration that carries the result's value
		// and type.
		return QTIv2expression.parseNew(item, xml, xml.root()).resolve();
	}

	static QTIv2variableDeclaration eval(String expr) throws InvalidQTIv2Exception {
		// Used for expressions made only of literal values.
		return eval(null, expr);
	}

	static String v(String type, String text) {
		return "<baseValue baseType=\"" + type + "\">" + text + "</baseValue>";
	}

	static String ids(String a, String b) {
		return "<multiple>" + v("identifier", a) + v("identifier", b) + "</multiple>";
	}

	@Test
	public void numbersAreCoercedAndNonNumbersGiveNull() throws Exception {
		// Two integers sum to 5 with type code 6, while mixing in a float gives type code 4 and
		// 3.5.
		QTIv2variableDeclaration sum = eval("<sum>" + v("integer", "2") + v("integer", "3") + "</sum>");
		assertEquals(6, sum.getType());
		assertEquals("5", sum.getStringValue(0));
		sum = eval("<sum>" + v("integer", "2") + v("float", "1.5") + "</sum>");
		assertEquals(4, sum.getType());
		assertEquals("3.5", sum.getStringValue(0));
		// A string operand makes the sum NULL rather than throwing.
		assertTrue(eval("<sum>" + v("integer", "2") + v("string", "x") + "</sum>").isNull());
		// divide always gives a float here, 7 / 2 being 3.5 rather than 3; a non-number or a zero
		// divisor gives NULL.
		assertEquals(3.5f, eval("<divide>" + v("integer", "7") + v("integer", "2") + "</divide>").toFloat());
		assertTrue(eval("<divide>" + v("integer", "7") + v("identifier", "A") + "</divide>").isNull());
		assertTrue(eval("<divide>" + v("integer", "7") + v("integer", "0") + "</divide>").isNull());
		assertTrue(eval("<gt>" + v("integer", "3") + v("float", "2.5") + "</gt>").isTrue());
		// 3.0 > 3 is false, so the comparison is numeric across integer and float.
		assertFalse(eval("<gt>" + v("float", "3.0") + v("integer", "3") + "</gt>").isTrue());
	}

	@Test
	public void matchComparesValuesOrderFreeAndNumbersNumerically() throws Exception {
		assertTrue(eval("<match>" + v("identifier", "A") + v("identifier", "A") + "</match>").isTrue());
		assertFalse(eval("<match>" + v("identifier", "A") + v("identifier", "B") + "</match>").isTrue());
		assertTrue(eval("<match>" + v("integer", "3") + v("float", "3.0") + "</match>").isTrue());
		// For multiple containers, match ignores order, so {A,B} matches {B,A}, but it counts
		// repeats, so {A,A} does not match {A,B}; a container against a single value does not
		// match.
		assertTrue(eval("<match>" + ids("A", "B") + ids("B", "A") + "</match>").isTrue());
		assertFalse(eval("<match>" + ids("A", "A") + ids("A", "B") + "</match>").isTrue());
		assertFalse(eval("<match>" + ids("A", "B") + v("identifier", "A") + "</match>").isTrue());
	}

	@Test
	public void nullAndTruthThroughNotAndOr() throws Exception {
		// A string holding only a space counts as NULL.
		assertTrue(eval("<isNull>" + v("string", " ") + "</isNull>").isTrue());
		assertTrue(eval("<not><isNull>" + v("string", "x") + "</isNull></not>").isTrue());
		assertFalse(eval("<and>" + v("boolean", "true") + v("boolean", "false") + "</and>").isTrue());
		assertTrue(eval("<and>" + v("boolean", "true") + v("boolean", "true") + "</and>").isTrue());
		assertTrue(eval("<or>" + v("boolean", "false") + v("boolean", "true") + "</or>").isTrue());
		// only a boolean is true
		assertFalse(eval("<or>" + v("string", "true") + v("integer", "1") + "</or>").isTrue());
	}

	@Test
	public void deleteRemovesEveryOccurrence() throws Exception {
		QTIv2variableDeclaration out = eval("<delete>" + v("identifier", "A") + "<multiple>" + v("identifier", "A")
				+ v("identifier", "B") + v("identifier", "A") + "</multiple></delete>");
		// Every A is removed, leaving the single value B.
		assertEquals(1, out.getSize());
		assertEquals("B", out.getStringValue(0));
	}

	/** An item's own variable named with "_", and comparisons with an operand that has no value: NULL. */
	@Test
	public void ownVariableWithUnderscoreAndComparisonsWithNull() throws Exception {
		NBEasyXML xml = new NBEasyXML(ITEM);
		QTIv2item item = new QTIv2item(null);
		item.parse(xml, xml.root());
		// N_1 has no defaultValue, so it resolves to NULL, and each ordering comparison with it is
		// NULL rather than false.
		assertTrue(eval(item, "<isNull><variable identifier=\"N_1\"/></isNull>").isTrue());
		String[] ops = { "lt", "lte", "gt", "gte" };
		for (int n = 0; n < ops.length; n++)
			assertTrue(eval(item, "<" + ops[n] + "><variable identifier=\"N_1\"/>" + v("integer", "1") + "</" + ops[n] + ">").isNull(), ops[n]);
	}

	@Test
	public void mapResponseSumsDistinctValuesWithDefaultAndBounds() throws Exception {
		NBEasyXML xml = new NBEasyXML(ITEM);
		QTIv2item item = new QTIv2item(null);
		item.parse(xml, xml.root());
		QTIv2variableDeclaration r = item.getVariable("R");
		NBEasyXML set = new NBEasyXML("<setOutcomeValue identifier=\"SCORE\"><mapResponse identifier=\"R\"/></setOutcomeValue>");
		// The rule is built once and rerun per answer; clearing r.value first keeps earlier
		// answers from piling up.
		QTIv2setOutcomeValue score = new QTIv2setOutcomeValue(item, set, set.root());
		// {A,A,C}: A counts once as 2, plus -1 for C, giving 1.0; {A,B}: 2 + 1 = 3, held to the
		// upper bound 2.5; {C}: -1, held to the lower bound 0.0.
		String[][] answers = { { "A", "A", "C" }, { "A", "B" }, { "C" } };
		String[] expected = { "1.0", "2.5", "0.0" };
		for (int n = 0; n < answers.length; n++) {
			r.value.clear();
			for (int m = 0; m < answers[n].length; m++) r.setValue(answers[n][m]);
			assertTrue(score.run());
			assertEquals(expected[n], item.getVariable("SCORE").getStringValue(0), "answer " + n);
		}
	}

	@Test
	public void correctResponseAndOutcomeDefaults() throws Exception {
		NBEasyXML xml = new NBEasyXML(ITEM);
		QTIv2item item = new QTIv2item(null);
		item.parse(xml, xml.root());
		// Deleting A from the correct response leaves R's declared correct response unchanged, as
		// the following match against {B,A} shows.
		eval(item, "<delete>" + v("identifier", "A") + "<correct identifier=\"R\"/></delete>");
		assertTrue(eval(item, "<match><correct identifier=\"R\"/>" + ids("B", "A") + "</match>").isTrue());
		QTIv2outcomeDeclaration score = (QTIv2outcomeDeclaration) item.getVariable("SCORE");
		// The default 1 is stored as a float, so it reads "1.0"; with no interpolation table,
		// interTables stays null.
		assertEquals("1.0", score.getStringValue(0));
		assertNull(score.interTables);

		xml = new NBEasyXML("<outcomeDeclaration identifier=\"MARK\" cardinality=\"single\" baseType=\"identifier\">"
				+ "<interpolationTable><interpolationTableEntry sourceValue=\"5\" targetValue=\"A\"/>"
				+ "<interpolationTableEntry sourceValue=\"0\" targetValue=\"B\"/></interpolationTable></outcomeDeclaration>");
		QTIv2outcomeDeclaration mark = new QTIv2outcomeDeclaration();
		// parse returns -1 for this declaration; the entries keep document order, so index 1 holds
		// source 0 and target B, and with no default value the outcome is NULL.
		assertEquals(-1, mark.parse(xml.root(), QTIv2define.QTIv2_outcomeDeclaration, xml));
		assertEquals(2, mark.interTables.size());
		QTIv21interpolationTable second = (QTIv21interpolationTable) mark.interTables.get(1);
		assertEquals(0f, second.getSourceValue());
		assertEquals("B", second.getTargetValue());
		assertTrue(mark.isNull());
	}
}
