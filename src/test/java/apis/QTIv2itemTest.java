/*
 * Loads item XML files from the test resources' items folder, parses them into QTIv2item objects,
 * and checks the HTML each renders and the outcomes it computes after form fields are posted. load
 * parses a resource, with an optional owning test; answer posts name/value pairs to a fresh item
 * and then calls setItemsToProcess; score reads the first SCORE value. Rendering after an answer
 * shows the checked input and only the feedback whose conditions the answer met.
 */
package apis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import nb_utils.NBEasyXML;

import org.junit.jupiter.api.Test;

/**
 * Items parsed, rendered and answered as the item host does it.
 */
class QTIv2itemTest {

	private static QTIv2item load(String name, QTIv21test owner) throws Exception {
		// getResource returns null for a missing resource, so a wrong name fails here with a
		// NullPointerException rather than a parse error.
		NBEasyXML xml = new NBEasyXML(QTIv2itemTest.class.getResource("/items/" + name + ".xml").toURI());
		// owner is null for a standalone item, while passing a QTIv21test makes relative pictures
		// resolve against that test's media base.
		QTIv2item item = new QTIv2item(owner);
		item.parse(xml, xml.root());
		return item;
	}

	/**
	 * Posts the fields (name, value, name, value, ...) to a fresh item alone.
	 */
	private static QTIv2item answer(String name, String... fields) throws Exception {
		QTIv2item item = load(name, null);
		// fields is read in pairs, so it must have an even length for the n + 1 read to find a
		// value after each name.
		for (int n = 0; n < fields.length; n += 2)
			item.addFormDataValue(fields[n], fields[n + 1]);
		// Called only after all fields are added, so processing sees the whole answer; isAnswered,
		// outcomes and resultInfo are read after this.
		item.setItemsToProcess("");
		return item;
	}

	private static String score(QTIv2item item) throws Exception {
		// A float outcome reads as "1.0" and an integer one as "1", as the multiple-choice test
		// shows.
		return item.getOutcomeValue("SCORE").getStringValue(0);
	}

	@Test
	void singleChoiceWithPromptPictureAndFeedback() throws Exception {
		String html = load("choice", null).render();
		assertTrue(html.contains("<h3>Capital</h3>"));
		assertTrue(html.contains("<img src=\"images/map.png\" alt=\"map\"/>"));
		assertTrue(html.contains("Which is the capital of France?"));
		assertTrue(html.contains("<input type=\"radio\" name=\"choice_RESPONSE_0\" value=\"B\" /> Rome"));
		// No feedback text is rendered before an answer, so "right" must not appear in a fresh
		// render.
		assertFalse(html.contains("right"));

		// inside a test a relative picture comes from the media base
		QTIv21test test = new QTIv21test("<assessmentTest/>", "", "/media/", "", "", "", "t.xml", "t", "t", 1, "1", "u", "en", new Hashtable());
		html = load("choice", test).render();
		// The media base "/media/" is the third constructor argument; the absolute logo URL is
		// left unchanged.
		assertTrue(html.contains("src=\"/media/images/map.png\"") && html.contains("src=\"http://example.org/logo.png\""));

		QTIv2item item = answer("choice", "choice_RESPONSE_0", "A");
		assertTrue(item.isAnswered() && item.getIsCorrect());
		assertEquals("1.0", score(item));
		// resultInfo lists each outcome as NAME: value, with <br /> between outcomes.
		assertTrue(item.resultInfo.contains("SCORE: 1.0<br />FEEDBACK: RIGHT"));
		html = item.render();
		assertTrue(html.contains("value=\"A\" checked=\"checked\""));
		assertTrue(html.contains("Block right") && html.contains("Modal right") && !html.contains("Modal not right")
				&& !html.contains("Block hint"));

		item = answer("choice", "choice_RESPONSE_0", "B");
		assertTrue(item.getIsIncorrect());
		assertEquals("0.0", score(item));
		html = item.render();
		assertTrue(!html.contains("Block right") && !html.contains("Modal right") && html.contains("Modal not right")
				&& html.contains("Block hint"));

		// A lone space counts as no answer: isAnswered is false, no modal feedback renders and
		// resultInfo stays empty.
		item = answer("choice", "choice_RESPONSE_0", " ");
		assertFalse(item.isAnswered() || item.render().contains("Modal"));
		assertEquals("", item.resultInfo);
	}

	@Test
	void multipleChoiceLikertAndExitResponse() throws Exception {
		assertTrue(load("multiple", null).render().contains("type=\"checkbox\" name=\"multiple_RESPONSE_2\""));
		// exitResponse inside the condition keeps the rule after it from setting -1
		assertEquals("1", score(answer("multiple", "multiple_RESPONSE_0", "C", "multiple_RESPONSE_2", "A")));
		// Choosing only A reaches the rule that sets -1, read as the integer string "-1".
		assertEquals("-1", score(answer("multiple", "multiple_RESPONSE_0", "A")));
		// another item's field is not this item's answer
		assertFalse(answer("multiple", "choice_RESPONSE_0", "A").isAnswered());
	}

	@Test
	void gapMatch() throws Exception {
		// Each gap renders as a select whose option values are gapText and gap identifier pairs
		// such as "W1 G1".
		assertTrue(load("gap", null).render().contains("<p>France: <select name = \"gap_RESPONSE_0\">"
				+ "<option value=\"W1 G1\">Paris</option><option value=\"W2 G1\">Rome</option></select>.</p>"));
		assertEquals("1.0", score(answer("gap", "gap_RESPONSE_0", "W1 G1")));
		assertEquals("0.0", score(answer("gap", "gap_RESPONSE_0", "W2 G1")));
		// without shuffle, and more gaps than gapTexts: the last gap's answer is read too
		assertEquals("W2 G3", answer("gap", "gap_RESPONSE_2", "W2 G3").getResponseVariable("RESPONSE").getStringValue(0));
	}

	@Test
	void extendedText() throws Exception {
		String html = load("text", null).render();
		assertTrue(html.contains("<div class=\"prompt\">Name the capital of France.</div><textarea cols=\"58\" rows=\"5\" name='text_RESPONSE'>"));
		assertEquals("1.0", score(answer("text", "text_RESPONSE", "Paris")));
		assertEquals("0.0", score(answer("text", "text_RESPONSE", "Rome")));
		// An empty textarea is not an answer.
		assertFalse(answer("text", "text_RESPONSE", "").isAnswered());
	}
}
