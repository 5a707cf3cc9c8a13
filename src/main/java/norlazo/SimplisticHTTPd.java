package norlazo;

public class SimplisticHTTPd implements Runnable {
	public String testDir, itemDir, mediaDir, appletDir;
	public volatile boolean started = false;
	public int getPort() { return 0; }
	public void run() { }
}
