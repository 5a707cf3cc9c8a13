package nb_utils;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * A small XML reader: the document becomes a flat list of tokens in document order.
 * Type 1 is a start tag, 2 an end tag, 3 a run of text. White space alone between tags,
 * comments, declarations and processing instructions give no token; CDATA is text.
 * Start and end tag of an element share a depth; what is inside is one deeper.
 */
public class NBEasyXML {
	/**
	 * One token, added to the list when made: kind, depth (the elements open around it), source
	 * range, index of its partner tag, name, attributes, decoded text.
	 */
	private class Token {
		int type, depth, start, end, match;
		String name, text;
		Hashtable attrs;

		Token(int type, int start, int end) {
			this.type = type;
			this.start = start;
			this.end = end;
			depth = open.size();
			match = tokens.size();
			tokens.add(this);
		}
	}

	private String src;
	private Vector tokens = new Vector();
	/** Indexes of the start tags not yet closed while scanning. */
	private Stack open = new Stack();

	/** Reads the tokens of an XML text. */
	public NBEasyXML(String xml) {
		src = xml;
		scan();
	}

	/** Reads the document at a file: URI as UTF-8; throws IllegalArgumentException when it cannot. */
	public NBEasyXML(URI uri) {
		this(read(uri));
	}

	/** Takes the text of the URI from the container when it holds it, else reads it and keeps it there. */
	public NBEasyXML(URI uri, Hashtable container) {
		this(cached(uri, container));
	}

	private static String cached(URI uri, Hashtable container) {
		String text = (String) container.get(uri.toString());
		if (text == null) {
			text = read(uri);
			container.put(uri.toString(), text);
		}
		return text;
	}

	private static String read(URI uri) {
		try {
			String text = new String(Files.readAllBytes(Paths.get(uri)), "UTF-8");
			return text.startsWith("\uFEFF") ? text.substring(1) : text;
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read " + uri, e);
		}
	}

	/** Index just after the first occurrence of s from p, or the end of the source. */
	private int after(String s, int p) {
		int e = src.indexOf(s, p);
		return e < 0 ? src.length() : e + s.length();
	}

	private void scan() {
		int n = src.length();
		int p = 0;
		while (p < n) {
			if (src.startsWith("<!--", p)) {
				p = after("-->", p + 4);
			} else if (src.startsWith("<?", p)) {
				p = after("?>", p + 2);
			} else if (src.startsWith("<!", p) && !src.startsWith("<![CDATA[", p)) {
				int brackets = 0;
				while (p < n && (src.charAt(p) != '>' || brackets > 0)) {
					if (src.charAt(p) == '[') brackets++;
					if (src.charAt(p) == ']') brackets--;
					p++;
				}
				p++;
			} else if (src.startsWith("</", p)) {
				int e = after(">", p);
				int s = open.isEmpty() ? -1 : ((Integer) open.pop()).intValue();
				Token t = new Token(2, p, e);
				t.name = src.substring(p + 2, e - 1).trim();
				if (s != -1) {
					t.match = s;
					((Token) tokens.get(s)).match = tokens.size() - 1;
				}
				p = e;
			} else if (src.charAt(p) == '<' && !src.startsWith("<![CDATA[", p)) {
				p = startTag(p);
			} else {
				p = text(p);
			}
		}
		while (!open.isEmpty())
			((Token) tokens.get(((Integer) open.pop()).intValue())).match = tokens.size() - 1;
	}

	/** Adds the start tag at p (and its end token when written empty); returns the index after it. */
	private int startTag(int p) {
		int n = src.length();
		int q = p + 1;
		char quote = 0;
		while (q < n && (quote != 0 || src.charAt(q) != '>')) {
			char c = src.charAt(q);
			if (quote == 0 && (c == '"' || c == '\'')) quote = c;
			else if (c == quote) quote = 0;
			q++;
		}
		boolean empty = q < n && src.charAt(q - 1) == '/';
		String body = src.substring(p + 1, empty ? q - 1 : q);
		int e = Math.min(q + 1, n);
		Token t = new Token(1, p, e);
		int k = 0;
		while (k < body.length() && !Character.isWhitespace(body.charAt(k))) k++;
		t.name = body.substring(0, k);
		t.attrs = new Hashtable();
		while (k < body.length()) {
			int eq = body.indexOf('=', k);
			if (eq < 0) break;
			int v = eq + 1;
			while (v < body.length() && Character.isWhitespace(body.charAt(v))) v++;
			if (v >= body.length()) break;
			int ve = body.indexOf(body.charAt(v), v + 1);
			if (ve < 0) ve = body.length();
			t.attrs.put(body.substring(k, eq).trim(), decode(body.substring(v + 1, ve)));
			k = ve + 1;
		}
		if (empty) {
			Token end = new Token(2, e, e);
			end.name = t.name;
			end.match = tokens.size() - 2;
			t.match = tokens.size() - 1;
		} else {
			open.push(Integer.valueOf(tokens.size() - 1));
		}
		return e;
	}

	/** Adds the run of text (with any CDATA) at p unless it is only white space; returns its end. */
	private int text(int p) {
		int n = src.length();
		int start = p;
		StringBuffer b = new StringBuffer();
		while (p < n) {
			if (src.startsWith("<![CDATA[", p)) {
				int e = src.indexOf("]]>", p);
				if (e < 0) e = n;
				b.append(src.substring(p + 9, e));
				p = Math.min(e + 3, n);
			} else if (src.charAt(p) == '<') {
				break;
			} else {
				int e = src.indexOf('<', p);
				if (e < 0) e = n;
				b.append(decode(src.substring(p, e)));
				p = e;
			}
		}
		if (b.toString().trim().length() > 0) new Token(3, start, p).text = b.toString();
		return p;
	}

	/** Decodes the five predefined entities and character references; others stay as written. */
	private static String decode(String s) {
		if (s.indexOf('&') < 0) return s;
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int e = c == '&' ? s.indexOf(';', i) : -1;
			if (e < 0) {
				b.append(c);
				continue;
			}
			String en = s.substring(i + 1, e);
			String r = null;
			if (en.equals("amp")) r = "&";
			else if (en.equals("lt")) r = "<";
			else if (en.equals("gt")) r = ">";
			else if (en.equals("quot")) r = "\"";
			else if (en.equals("apos")) r = "'";
			else if (en.startsWith("#")) {
				try {
					int cp = en.startsWith("#x") ? Integer.parseInt(en.substring(2), 16) : Integer.parseInt(en.substring(1));
					r = new String(Character.toChars(cp));
				} catch (IllegalArgumentException ex) {
					// not a character reference: kept as written
				}
			}
			if (r == null) {
				b.append(c);
			} else {
				b.append(r);
				i = e;
			}
		}
		return b.toString();
	}

	private Token token(int i) {
		return i < 0 || i >= tokens.size() ? null : (Token) tokens.get(i);
	}

	public int size() { return tokens.size(); }

	/** 1 start tag, 2 end tag, 3 text, 0 outside the list. */
	public int getType(int i) {
		Token t = token(i);
		return t == null ? 0 : t.type;
	}

	/** The tag name as written, null on text. */
	public String getName(int i) {
		Token t = token(i);
		return t == null ? null : t.name;
	}

	public int getDepth(int i) {
		Token t = token(i);
		return t == null ? -1 : t.depth;
	}

	/** The decoded value of an attribute of start tag i, or null. */
	public String getAttribute(int i, String name) {
		Token t = token(i);
		return t == null || t.attrs == null ? null : (String) t.attrs.get(name);
	}

	public int getIntegerAttribute(int i, String name, int def) {
		String v = getAttribute(i, name);
		try {
			return v == null ? def : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The decoded text inside element i, joined and trimmed. */
	public String getContent(int i) {
		Token t = token(i);
		if (t == null || t.type != 1) return "";
		StringBuffer b = new StringBuffer();
		for (int j = i + 1; j < t.match; j++)
			if (token(j).type == 3) b.append(token(j).text);
		return b.toString().trim();
	}

	/** The source text of token i as written. */
	public String getAsString(int i) {
		Token t = token(i);
		return t == null ? "" : src.substring(t.start, t.end);
	}

	/** The source text of element i from its start tag to its end tag. */
	public String ExportBlock(int i) {
		Token t = token(i);
		return t == null ? "" : src.substring(t.start, token(findEnd(i)).end);
	}

	/** Index of the first child start tag of element i, or -1. */
	public int findChildElement(int i) {
		Token t = token(i);
		if (t == null || t.type != 1) return -1;
		for (int j = i + 1; j < t.match; j++)
			if (token(j).type == 1) return j;
		return -1;
	}

	/** Index of the next start tag at the same depth before the parent ends, or -1. */
	public int findNextPeer(int i) {
		Token t = token(i);
		if (t == null) return -1;
		for (int j = findEnd(i) + 1; j < tokens.size(); j++) {
			if (token(j).depth < t.depth) return -1;
			if (token(j).type == 1 && token(j).depth == t.depth) return j;
		}
		return -1;
	}

	/** Index of the end token of element i (i itself for other tokens), or -1. */
	public int findEnd(int i) {
		Token t = token(i);
		return t == null ? -1 : (t.type == 1 ? t.match : i);
	}

	/** Index of the root element, or -1. */
	public int root() {
		for (int j = 0; j < tokens.size(); j++)
			if (token(j).type == 1) return j;
		return -1;
	}
}
