/*
 * Uploads the first given file by POST, as the multipart part "file", on the AsyncTask background
 * thread. The multipart entity is wrapped so its bytes pass through CountingOutputStream. Its
 * running total feeds a ProgressListener, which turns it into a percentage and publishes only
 * changed values. onProgressUpdate then hands each percentage to the listener on the UI thread.
 * When the request ends, onPostExecute delivers the response body as UTF-8 text, an empty string
 * if there is none, or "failed" after an IOException. The listener is called without a null check,
 * so one must be given.
 */
package com.welbedor.richeditordemo.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 上传一个文件（multipart POST，文件放在 "file" 里），过程中回调进度，结束后回调服务器返回的内容
 */
public class FileUploadAsyncTask extends AsyncTask<File, Integer, String> {

	private static final String TAG = "FileUploadAsyncTask";
	/**
	 * Milliseconds, used both for opening the connection and for each socket read.
	 */
	private static final int TIMEOUT = 20000;

	private String url;
	private OnUploadListener listener;

	public FileUploadAsyncTask(Context context, String url, OnUploadListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(File... files) {
		PostMethod post = new PostMethod(url);
		try {
			// Only files[0] is sent; any further files passed to execute are ignored.
			Part[] parts = { new FilePart("file", files[0].getName(), files[0]) };
			final MultipartRequestEntity entity = new MultipartRequestEntity(parts, post.getParams());
			// Computed once, so the progress base and the Content-Length header below report the
			// same size.
			final long total = entity.getContentLength();
			final ProgressListener progress = new ProgressListener() {
				// Starts at -1 so that the first call is published, even at 0 percent.
				private int last = -1;

				@Override
				public void transferred(long num) {
					// num is a long, so num * 100 does not overflow for large files; total 400000
					// with 100000 bytes written gives 25. A total of 0, or a negative unknown
					// length, always reports 0.
					int percent = total > 0 ? (int) (num * 100 / total) : 0;
					if (percent != last) {
						last = percent;
						publishProgress(percent);
					}
				}
			};
			// 包一层实体，写出请求体时统计已发送的字节数
			post.setRequestEntity(new RequestEntity() {
				@Override
				public boolean isRepeatable() {
					// Tells HttpClient whether the body may be written again, leaving that to the
					// multipart entity.
					return entity.isRepeatable();
				}

				@Override
				public void writeRequest(OutputStream out) throws IOException {
					entity.writeRequest(new CountingOutputStream(out, progress));
				}

				@Override
				public long getContentLength() {
					return total;
				}

				@Override
				public String getContentType() {
					return entity.getContentType();
				}
			});
			HttpClient client = new HttpClient();
			client.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT);
			client.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT);
			// Any status, error codes included, goes on to reading the body; the status is only
			// logged.
			int status = client.executeMethod(post);
			Log.i(TAG, "upload " + url + " status = " + status);
			byte[] body = post.getResponseBody();
			return body == null ? "" : new String(body, "UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "upload failed", e);
			return "failed";
		} finally {
			// Runs on success and on failure alike, so the connection is always released after the
			// request.
			post.releaseConnection();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		listener.onProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onCompleted(result);
	}

	/** 统计写出字节数的输出流 */
	private static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		/**
		 * Cumulative byte count, never reset, so each stream serves one request body.
		 */
		private long transferred;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Passes the whole block through at once instead of FilterOutputStream's default of
			// one byte at a time, then reports the cumulative count.
			out.write(b, off, len);
			transferred += len;
			listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			listener.transferred(transferred);
		}
	}
}
