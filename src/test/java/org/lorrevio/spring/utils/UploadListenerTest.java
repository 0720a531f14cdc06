/*
 * Checks that UploadListener keeps a FileUploadStatus in the session under "uploadStatus". The
 * status must move from processing to success once the bytes read reach the total, with start and
 * end times stamped.
 */
package org.lorrevio.spring.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class UploadListenerTest {

	@Test
	public void keepsStatusInSessionAsBytesArrive() {
		MockHttpSession session = new MockHttpSession();
		UploadListener listener = new UploadListener(session);
		listener.update(0, 100, 0);
		FileUploadStatus status = (FileUploadStatus) session.getAttribute("uploadStatus");
		assertEquals(FileUploadStatus.UPLOAD_PROCESSING, status.getStatCode());
		assertTrue(status.getStartTime() > 0);

		// The status object fetched earlier is checked again, so the listener must update it in
		// place rather than store a new one.
		listener.update(40, 100, 1);
		assertEquals(40, status.getFinishSize());
		assertEquals(FileUploadStatus.UPLOAD_PROCESSING, status.getStatCode());

		listener.update(100, 100, 1);
		assertEquals(FileUploadStatus.UPLOAD_SUCCESS, status.getStatCode());
		assertEquals("成功完成", status.getStatText());
		assertTrue(status.getEndTime() >= status.getStartTime());
	}

	@Test
	public void unknownLengthNeverCompletes() {
		MockHttpSession session = new MockHttpSession();
		UploadListener listener = new UploadListener(session);
		// With a total of -1 the bytes read never equal the total, so the status stays processing
		// and the end time stays 0.
		listener.update(0, -1, 0);
		listener.update(10, -1, 1);
		FileUploadStatus status = (FileUploadStatus) session.getAttribute("uploadStatus");
		assertEquals(FileUploadStatus.UPLOAD_PROCESSING, status.getStatCode());
		assertEquals(0, status.getEndTime());
	}
}
