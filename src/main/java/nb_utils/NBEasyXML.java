package nb_utils;

import java.net.URI;
import java.util.Hashtable;

public class NBEasyXML {
	public NBEasyXML(String xml) { }
	public NBEasyXML(URI uri) { }
	public NBEasyXML(URI uri, Hashtable container) { }
	public int size() { return 0; }
	public int getType(int i) { return 0; }
	public String getName(int i) { return null; }
	public int getDepth(int i) { return 0; }
	public String getAttribute(int i, String name) { return null; }
	public int getIntegerAttribute(int i, String name, int def) { return def; }
	public String getContent(int i) { return null; }
	public String getAsString(int i) { return null; }
	public String ExportBlock(int i) { return null; }
	public int findChildElement(int i) { return -1; }
	public int findNextPeer(int i) { return -1; }
	public int findEnd(int i) { return -1; }
	public int root() { return -1; }
}
