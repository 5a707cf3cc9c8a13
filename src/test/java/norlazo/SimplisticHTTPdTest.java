/*
 * Starts SimplisticHTTPd servers on background threads, each with its own test and item folders
 * plus the example media and applet folders, and sends real HTTP requests to them. start waits for
 * the started flag and returns the base URL with the port in use. request returns the status,
 * content type and Location header on one line, then the body. The tests cover the index page,
 * showing and answering an item, taking and paging a test as user 10195, static files and error
 * statuses.
 */
package norlazo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

/**
 * One request per route through a server on the example (examples/), and paging through a test of
 * eleven tiny items (src/test/resources). Tests are taken by the portal stand-in's user 10195.
 */
class SimplisticHTTPdTest {

	static String start(String tests, String items) throws Exception {
		SimplisticHTTPd sh = new SimplisticHTTPd();
		// The folders are set before the thread starts, so the server has them from its first
		// request.
		sh.testDir = tests;
		sh.itemDir = items;
		sh.mediaDir = "examples/media";
		sh.appletDir = "examples/applets";
		new Thread(sh).start();
		// Waits until the server reports startup before getPort is read.
		while (!sh.started)
			Thread.sleep(10);
		return "http://127.0.0.1:" + sh.getPort();
	}

	/**
	 * "status content-type location" on the first line, then the body; redirects are not followed.
	 */
	static String request(String url, String post) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		if (post != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(post.getBytes("UTF-8"));
		}
		// Error statuses put their body on the error stream, and getInputStream throws for them.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		// The \A delimiter makes next() return the whole stream, and an empty body gives an empty
		// string.
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return c.getResponseCode() + " " + c.getContentType() + " " + c.getHeaderField("Location") + "\n"
				+ (s.hasNext() ? s.next() : "");
	}

	@Test
	void indexAndItem() throws Exception {
		String url = start("examples/tests", "examples/items");
		String index = request(url + "/", null);
		assertTrue(index.contains("href=\"/item/exam/choice.xml\""), index);
		assertTrue(index.contains("action=\"/test/exam.xml\""), index);

		String item = request(url + "/item/exam/choice.xml", null);
		assertTrue(item.startsWith("200 text/html; charset=UTF-8"), item);
		assertTrue(item.contains("<base href=\"/media/\">") && item.contains("action=\"/item/exam/choice.xml\""), item);
		String right = request(url + "/item/exam/choice.xml", "choice_RESPONSE_0=B");
		assertTrue(right.contains("Right: Paris"), right);
	}

	@Test
	void testTakenAndPaged() throws Exception {
		String url = start("examples/tests", "examples/items");
		String open = request(url + "/test/exam.xml?user=10195", null);
		// Opening a test redirects with 302 to QTIPost.do, which takes the answers to all items in
		// one post.
		assertTrue(open.startsWith("302 text/html; charset=UTF-8 /QTIPost.do?url=exam.xml&identifier=exam"), open);
		String done = request(url + "/QTIPost.do?url=exam.xml&identifier=exam",
				"choice_RESPONSE_0=B&gapmatch_RESPONSE_0=W+G1&gapmatch_RESPONSE_1=R+G2&essay_RESPONSE=Lisbon+by+the+sea");
		assertTrue(done.contains("Final score:"), done);

		url = start("src/test/resources", "src/test/resources");
		request(url + "/test/paging.xml?user=10195", null);
		// On the eleven-item test, PAGE=1 shows only p11 with Previous, while PAGE=0 shows up to
		// p10 with Next, so the first page holds ten items.
		String last = request(url + "/QTIPost.do?file=paging.xml&identifier=paging&PAGE=1", null);
		assertTrue(last.contains("item p11.") && !last.contains("item p1.") && last.contains("'Previous'"), last);
		// The page parameters are read from the posted body here, where the earlier request passed
		// them in the query.
		String first = request(url + "/QTIPost.do?url=paging.xml&identifier=paging", "file=paging.xml&identifier=paging&PAGE=0");
		assertTrue(first.contains("item p10.") && !first.contains("item p11.") && first.contains("'Next'"), first);
	}

	@Test
	void filesErrorsAndNotFound() throws Exception {
		String url = start("examples/tests", "examples/items");
		String error = request(url + "/item/%zz", null);
		// An invalid percent escape gets a 500 whose body names the URLDecoder error.
		assertTrue(error.startsWith("500") && error.contains("URLDecoder"), error);
		String picture = request(url + "/media/picture.png", null);
		assertTrue(picture.startsWith("200 image/png"), picture);
		assertTrue(request(url + "/applet/blank.gif", null).startsWith("200 image/gif"));
		// A path that climbs out of the media folder with .. gets 404.
		assertTrue(request(url + "/media/../tests/exam.xml", null).startsWith("404"));
		assertTrue(request(url + "/QTIPost.do?url=exam.xml", null).startsWith("404"));
		assertTrue(request(url + "/nothing", null).startsWith("404"));
	}
}
