/*
 * Checks the NBEasyXML tokenizer: a document becomes numbered tokens that are navigated by index
 * through child, peer and end lookups, with entities decoded in attribute values and content. An
 * index of -1 yields null, 0, an empty string or -1 rather than an exception. Reading from a URI
 * is covered too, where a Hashtable keyed by the URI string supplies the text or keeps what was
 * read.
 */
package nb_utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class NBEasyXMLTest {
	static final String XML = "<?xml version=\"1.0\"?>\n<!-- item -->\n"
			+ "<assessmentItem identifier=\"a&amp;b\" maxStrings='3'>\n"
			+ "\t<responseDeclaration identifier=\"R\"/>\n"
			+ "\t<itemBody><p>One &lt;&#65;&#x42;&gt; <b>two</b></p><![CDATA[<c>]]></itemBody>\n"
			+ "</assessmentItem>\n";

	@Test
	void navigatesTheTokensOfAnItem() {
		NBEasyXML x = new NBEasyXML(XML);
		assertEquals(13, x.size());
		int root = x.root();
		// The root is token 0, so the XML declaration and the comment before it are not tokens.
		assertEquals(0, root);
		assertEquals("a&b", x.getAttribute(root, "identifier"));
		assertNull(x.getAttribute(root, "title"));
		// Single-quoted values parse as well, and an absent attribute falls back to the given
		// default 1.
		assertEquals(3, x.getIntegerAttribute(root, "maxStrings", 1));
		assertEquals(1, x.getIntegerAttribute(root, "title", 1));

		int decl = x.findChildElement(root);
		assertEquals("responseDeclaration", x.getName(decl));
		// A self-closing element is followed at once by its end token, and the two tokens' strings
		// rejoin to the source tag.
		assertEquals(decl + 1, x.findEnd(decl));
		assertEquals(2, x.getType(decl + 1));
		assertEquals("<responseDeclaration identifier=\"R\"/>", x.getAsString(decl) + x.getAsString(decl + 1));
		assertEquals(-1, x.findChildElement(decl));

		int body = x.findNextPeer(decl);
		assertEquals("itemBody", x.getName(body));
		assertEquals(-1, x.findNextPeer(body));
		assertEquals(x.getDepth(decl), x.getDepth(body));
		assertEquals(x.getDepth(body), x.getDepth(x.findEnd(body)));
		int p = x.findChildElement(body);
		assertEquals(x.getDepth(body) + 1, x.getDepth(p));
		// The token after <p> has type 3 and no name.
		assertEquals(3, x.getType(p + 1));
		assertNull(x.getName(p + 1));
		// getContent decodes &lt;, &#65; and &#x42; and unwraps CDATA, while getAsString and
		// ExportBlock keep the source text.
		assertEquals("One <AB> two<c>", x.getContent(body));
		assertEquals("<p>One &lt;&#65;&#x42;&gt; <b>two</b></p><![CDATA[<c>]]>", join(x, p, x.findEnd(body) - 1));
		assertEquals("<itemBody><p>One &lt;&#65;&#x42;&gt; <b>two</b></p><![CDATA[<c>]]></itemBody>", x.ExportBlock(body));

		assertNull(x.getName(-1));
		assertEquals(0, x.getType(-1));
		assertEquals("", x.getAsString(-1));
		assertEquals(-1, x.findNextPeer(-1));
		// A document with no element has root -1.
		assertEquals(-1, new NBEasyXML("<?xml version=\"1.0\"?> ").root());
	}

	static String join(NBEasyXML x, int from, int to) {
		String s = "";
		for (int i = from; i <= to; i++)
			s += x.getAsString(i);
		return s;
	}

	@Test
	void missingDocumentThrows() {
		try {
			new NBEasyXML(new File("/nonexistent/item.xml").toURI());
			fail("read a missing file");
		} catch (IllegalArgumentException e) {
			// The read failure is wrapped in an IllegalArgumentException that keeps its cause.
			assertNotNull(e.getCause());
		}
	}

	@Test
	void containerKeepsTheText(@TempDir Path dir) throws Exception {
		Hashtable container = new Hashtable();
		URI missing = new File("/nonexistent/item.xml").toURI();
		container.put(missing.toString(), "<a><b/></a>");
		// Text found in the container is used without reading the file, so the missing path still
		// parses.
		assertEquals("b", new NBEasyXML(missing, container).getName(1));

		Path file = dir.resolve("i.xml");
		Files.write(file, "<x>\u00e9</x>".getBytes("UTF-8"));
		NBEasyXML x = new NBEasyXML(file.toUri(), container);
		assertEquals("\u00e9", x.getContent(0));
		// A file is read as UTF-8, and its text is stored in the container under the URI string.
		assertEquals("<x>\u00e9</x>", container.get(file.toUri().toString()));
	}
}
