package apis;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nb_utils.NBEasyXML;

/**
 * XHTML markup or text of an item body, rendered as written. Inside a test a relative img src or
 * object data is taken from the test's media base.
 */
public class XHTMLPart extends QTIv2bodyPart {
	private static final Pattern MEDIA = Pattern.compile("(<img\\b[^>]*?\\ssrc|<object\\b[^>]*?\\sdata)(\\s*=\\s*[\"'])([^\"']*)");
	private static final Pattern SCHEME = Pattern.compile("[A-Za-z][A-Za-z0-9+.-]*:.*");
	protected String markup;

	public XHTMLPart(String markup, QTIv2item owner) {
		super(owner);
		this.markup = markup;
	}

	/**
	 * Takes the markup of token idx.
	 * @return the next token
	 */
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		markup = itemXML.getAsString(idx);
		return idx + 1;
	}

	public String render() {
		if (theItem.theTest == null) return markup;
		Matcher m = MEDIA.matcher(markup);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String path = m.group(3);
			// Only a path without scheme, not starting with "/" or "#", is relative.
			if (!path.startsWith("/") && !path.startsWith("#") && !SCHEME.matcher(path).matches())
				path = theItem.theTest.getMediaBase() + path;
			m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + m.group(2) + path));
		}
		m.appendTail(out);
		return out.toString();
	}
}
