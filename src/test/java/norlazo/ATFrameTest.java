/*
 * Opens the ATFrame window, checks that its HTTP server answers 200 at the URL shown in the status
 * bar, then clicks the save button and checks that the file written at configNamePath holds the
 * same text as apistest.config. It needs a display to create the window.
 */
package norlazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The window under Xvfb: its server answers at the status-bar URL, and the save button writes the
 * configuration read from apistest.config.
 */
class ATFrameTest {

	@Test
	void startsServerAndSavesConfig() throws Exception {
		ATFrame frame = new ATFrame();
		String status = frame.statusBar.getText();
		assertTrue(status.matches("Server running on http://127\\.0\\.0\\.1:\\d+/"), status);
		// substring(18) drops the 18-character "Server running on " prefix, leaving the URL.
		HttpURLConnection c = (HttpURLConnection) new URL(status.substring(18)).openConnection();
		assertEquals(200, c.getResponseCode());

		File saved = File.createTempFile("apistest", ".config");
		saved.deleteOnExit();
		frame.configNamePath = saved.getPath();
		// configNamePath is set first so the save goes to the temp file; the click is dispatched
		// straight to the button, with no real input.
		frame.configSaveBtn.dispatchEvent(new MouseEvent(frame.configSaveBtn, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 1, 1, 1, false));
		assertEquals(new String(Files.readAllBytes(new File("apistest.config").toPath()), "UTF-8"),
				new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		frame.dispose();
	}
}
