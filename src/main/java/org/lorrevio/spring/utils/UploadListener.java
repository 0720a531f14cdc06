/*
 * Commons FileUpload progress listener that mirrors upload progress into a FileUploadStatus stored
 * under the session attribute "uploadStatus". If the first callback finds no such attribute, it
 * creates one with the start time. Later callbacks update sizes and item count, and mark success
 * once the bytes read equal the content length.
 */
package org.lorrevio.spring.utils;

import java.util.Date;

import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.ProgressListener;

public class UploadListener implements ProgressListener{

	private HttpSession session;

	public UploadListener(HttpSession session){
		this.session = session;
	}
	
	public void update(long pBytesRead, long pContentLength, int pItems) {
		FileUploadStatus uploadStatus = (FileUploadStatus)this.session.getAttribute("uploadStatus");
		if(uploadStatus !=null){
			uploadStatus.setTotalSize(pContentLength);
			uploadStatus.setFinishSize(pBytesRead);
			uploadStatus.setStatCode(FileUploadStatus.UPLOAD_PROCESSING);
			uploadStatus.setNowCount(pItems);
			// FileUpload reports a content length of -1 when the total is unknown, so in that case
			// this equality never holds and no success status is set.
			if (pBytesRead == pContentLength) {
				uploadStatus.setEndTime(new Date().getTime());
				uploadStatus.setStatCode(FileUploadStatus.UPLOAD_SUCCESS);
				uploadStatus.setStatText("成功完成");
			}
		}else{
			FileUploadStatus newUploadStatus = new FileUploadStatus();
			newUploadStatus.setStartTime(new Date().getTime());
			newUploadStatus.setStatCode(FileUploadStatus.UPLOAD_PROCESSING);
			newUploadStatus.setStatText("开始上传...");
			newUploadStatus.setTotalSize(pContentLength);
			newUploadStatus.setFinishSize(pBytesRead);
			newUploadStatus.setNowCount(pItems);
			this.session.setAttribute("uploadStatus", newUploadStatus);
		}
		
	}
	
	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

}
