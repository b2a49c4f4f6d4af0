/*
 * Runs HTTP GET or multipart POST requests on an AsyncTask and hands the reply text to an
 * IReceivedListener on the UI thread. conn(RequestObject) stores the request, builds mUrl through
 * initUrl, then starts HttpAsyctask. The task reads mHttpMethod and mUrl from the enclosing
 * instance and calls httpGet or httpPost. Both trim the body to its JSON part with
 * formatString2Json. On errors they return one of the JSONERROR_ strings, so a listener is given
 * text rather than an exception. Each request builds a fresh HttpClient with 20 second connect and
 * read timeouts.
 */
package com.evdalin.ecuntao.net;

import android.os.AsyncTask;
import android.util.Log;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.bean.RequestObject;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.http.message.BasicNameValuePair;

public class HttpConn {
	private static final String TAG = "HttpConn";
	
	public static final String SERVER = "http://test.example/fang";

	public static final String HTTP_GET = "get";
	public static final String HTTP_POST = "post";
	private static final int TIMEOUT_CONNECTION = 20000;
	private static final int TIMEOUT_SOCKET = 20000;
	/**
	 * Number of attempts httpPost makes after an HttpException or IOException, with a 1 second
	 * sleep between them.
	 */
	private static final int RETRY_TIME = 3;
	public static final String ASC = "ascend";
	public static final String DESC = "descend";
	/**
	 * Returned in place of a response body, so callers can read the code field: 1 for no network,
	 * 2 for a bad response, 3 for a connection error, -100 for a timeout.
	 */
	public static final String JSONERROR_NETWORK = "{\"code\": 1, \"msg\": \"无网络连接！\"}";
	public static final String JSONERROR_RESPONSECODE = "{\"code\":2,\"msg\":\"返回出错！\"}";
	public static final String JSONERROR_CONNECT = "{\"code\":3,\"msg\":\"连接出错！\"}";
	public static final String JSONERROR_TIMEOUT = "{\"code\":-100,\"msg\":\"连接超时\"}";
	// http 相关
	private String mHttpMethod = HTTP_GET;
	/**
	 * Target address read by the task; conn(RequestObject) overwrites it through initUrl, while
	 * the no-argument conn uses it as set by setUrl or setRequestPath.
	 */
	private String mUrl;
	private RequestObject mRequestObject;
	/**
	 * Called from onPostExecute, or directly from conn when there is no network; null means the
	 * result is dropped.
	 */
	public IReceivedListener mReceivedListener;
	public static final String UTF_8 = "UTF-8";

	public HttpConn() {
	}
	
	public HttpConn(RequestObject obj) {
		mRequestObject = obj;
	}
	/**
	 * 在当前 url 后追加 path
	 * 
	 * @param path
	 */
	public void setRequestPath(String path) {
		mUrl = mUrl + path;
		UIHelper.printLog("*****path***");
	}

	public void setReceivedListener(IReceivedListener listener) {
		mReceivedListener = listener;
	}

	/**
	 * 根据成员变量的信息进行获取数据
	 */
	public void conn() {
		// When MyApp.instance is null the network check is skipped and the request still runs.
		if(MyApp.instance == null || MyApp.instance.isNetworkConnected()) {
			HttpAsyctask task = new HttpAsyctask();
			// Executed with no parameters, so a POST from here sends an empty multipart body.
			task.execute();
		}else{
			if(mReceivedListener != null)
				mReceivedListener.onReceived(JSONERROR_NETWORK);
		}
	}

	/**
	 * 根据传入信息进行连接
	 * 
	 * @param object
	 */
	public void conn(RequestObject object) {
		mRequestObject = object;
		if(MyApp.instance == null || MyApp.instance.isNetworkConnected()) {
			// Must run before the task starts, because the task reads mUrl when doInBackground
			// begins.
			initUrl();
			HttpAsyctask task = new HttpAsyctask();
			// The request's name-value pairs become the task's varargs and are only used by
			// httpPost.
			task.execute(object.getData());
		} else {
			if(mReceivedListener != null)
				mReceivedListener.onReceived(JSONERROR_NETWORK);
		}
	}

	/**
	 * 设置参数
	 * 
	 * @param object
	 */
	public void setData(RequestObject object) {
		mRequestObject = object;
	}

	/**
	 * 通过http类型决定是否要组装参数
	 */
	private void initUrl() {
		// For GET the parameter values become path segments; for POST the URL is the bare request
		// path and the values go in the body.
		if (mHttpMethod.equals(HTTP_GET)) {
			// url 后加参数
			String params = getParams();
			mUrl = mRequestObject.getmRequestPath();
			System.out.println("+++Url++++" + mUrl + "+++Url++++");
			// An empty parameter string leaves the path unchanged, so no trailing "/" is added.
			if (params != null && params.length() > 0)
				mUrl = mUrl + "/" + params;
		} else {
			mUrl = mRequestObject.getmRequestPath();
		}
	}

	/**
	 * 将请求参数的值拼成以 "/" 分隔的 path
	 * 
	 * @return
	 */
	private String getParams() {
		// Only the values are used, not the names. Example: values "a b", null and "c" give
		// "a+b//c". A null value still adds its separator, and the final "/" is removed. The
		// result is null when no request object is set, and "" when it has no data.
		String paramStr = null;
		if (mRequestObject != null) {
			StringBuilder sb = new StringBuilder();
			BasicNameValuePair[] params = mRequestObject.getData();
			if (params != null) {
				for (BasicNameValuePair nameValuePair : params) {
					if (nameValuePair != null) {
						String value = nameValuePair.getValue();
						if (value != null)
							sb.append(URLEncoder
									.encode(nameValuePair.getValue()));
						sb.append("/");
					}
				}
				if (sb.length() > 0)
					sb.deleteCharAt(sb.length() - 1);
				paramStr = sb.toString();
			} else
				paramStr = "";
		}
		return paramStr;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setHttpMethod(String httpMethod) {
		mHttpMethod = httpMethod;
	}

	/**
	 * Sets only the read timeout here; the connection timeout comes from getHttpClient.
	 */
	private static PostMethod getHttpPost(String url) {
		PostMethod httpPost = new PostMethod(url);
		httpPost.getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpPost.setRequestHeader("Connection", "Keep-Alive");
		return httpPost;
	}

	/**
	 * 判断 value 是否为已存在的文件路径
	 * 
	 * @param value
	 * @return
	 */
	private boolean isFile(String value) {
		// A parameter value counts as a file only if it names an existing regular file, not a
		// directory.
		if (!StringUtils.isEmpty(value)) {
			File file = new File(value);
			if (file.exists() && file.isFile()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 进行带文件的上传
	 * 
	 * @param url
	 *            链接内容
	 * @param params
	 *            参数列表
	 * @return
	 */
	public String httpPost(String url, BasicNameValuePair[] params) {
		PostMethod httpPost = null;
		// A null params array gives no parts, so the post still goes out with an empty multipart
		// body.
		int size = (params == null) ? 0 : params.length;
		Part[] arr;
		List<Part> partList = new ArrayList<Part>();
		if (params != null) {
			for (int i = 0; i < size; i++) {
				if (params[i] != null) {
					Log.i(TAG, "name= " + params[i].getName() + ", value = "
							+ params[i].getValue());
					Part part = null;
					String key = params[i].getName();
					String value = params[i].getValue();
					// Pairs with a null or empty name are skipped entirely.
					if (key != null && key.length() > 0) {
						// Any value that happens to match an existing file path is uploaded as
						// that file rather than sent as text.
						if (isFile(value)) {
							Log.i("--HttpConn--", "----isFile(value)----"
									+ value);
							File file = new File(value);
							Log.i("--HttpConn--", "----isfile!----" + file);
							try {
								part = new FilePart(key, file.getName(), file);
								Log.i("--HttpConn--", "----file.getName()!----"
										+ file.toString());
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						} else {
							// String.valueOf turns a null value into the text "null".
							part = new StringPart(key, String.valueOf(value),
									UTF_8);
						}
						partList.add(part);
					}
				}
			}
		}
		String result = "";
		int i = 0;
		do {
			try {
				HttpClient httpClient = getHttpClient();
				httpPost = getHttpPost(url);
				// The entity is rebuilt on each attempt because every attempt creates a new
				// PostMethod.
				arr = new Part[partList.size()];
				partList.toArray(arr);
				MultipartRequestEntity requestEntity = new MultipartRequestEntity(
						arr, httpPost.getParams());
				httpPost.setRequestEntity(requestEntity);
				// 执行apiurl方法，并返回状态码
				int statusCode = httpClient.executeMethod(httpPost);
				// A non-200 status is only logged; the body is still returned, unlike httpGet.
				if (statusCode != HttpStatus.SC_OK) {
					Log.e(TAG, "** statusCode = " + statusCode);
				}
				result = httpPost.getResponseBodyAsString();
				Log.i(TAG, " **** 1. result = " + result);
				return formatString2Json(result);
			} catch (HttpException e) {
				i++;
				// Example: with RETRY_TIME 3, failures on attempts 1 and 2 sleep and retry, and a
				// third failure logs and breaks, so result stays "".
				if (i < RETRY_TIME) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException ie) {
					}
					// In a do-while, continue jumps to the loop condition, which is still true
					// here.
					continue;
				}
				Log.e(TAG, "exception", e);
				break;
			} catch (SocketTimeoutException e) {
				Log.e(TAG, "SocketTimeOut", e);
				return JSONERROR_TIMEOUT;
			} catch (IOException e) {
				i++;
				if (i < RETRY_TIME) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException ie) {
					}
					continue;
				}
				Log.e(TAG, "exception", e);
				break;
			} finally {
				// Runs on every attempt, including successful returns and retries, so each
				// PostMethod's connection is released.
				httpPost.releaseConnection();
			}
		} while (i < RETRY_TIME);
		return result;
	}

	/**
	 * GET 请求
	 * 
	 * @param url
	 * @return
	 */
	public String httpGet(String url) {
		String result = "";
		GetMethod httpGet;
		HttpClient httpClient = getHttpClient();
		httpGet = new GetMethod(url);
		httpGet.getParams().setSoTimeout(TIMEOUT_SOCKET);
		Log.i(TAG, "** url = " + url);
		UIHelper.printLog("---------" + httpGet + "---------");
		try {
			// 执行apiurl方法，并返回状态码
			int statusCode = httpClient.executeMethod(httpGet);
			UIHelper.printLog("-----1statusCode1----" + statusCode
					+ "-----1statusCode1----");
			// Logs the status of a second executeMethod call, so the GET is sent twice.
			UIHelper.printLog("-----2statusCode2----"
					+ httpClient.executeMethod(httpGet)
					+ "-----2statusCode2----");
			// Any status other than 200 gives the code 2 string, and the body is not read.
			if (statusCode != HttpStatus.SC_OK) {
				Log.e(TAG, "** statusCode = " + statusCode);
				return JSONERROR_RESPONSECODE;
			}
			result = httpGet.getResponseBodyAsString();
			return formatString2Json(result);
		} catch (HttpException e) {
			// 发生致命的异常，可能是协议不对或者返回的内容有问题
			Log.e(TAG, "exception", e);
		} catch (SocketTimeoutException e) {
			Log.e(TAG, "SocketTimeOut", e);
			return JSONERROR_TIMEOUT;
		} catch (IOException e) {
			// 发生网络异常
			Log.e(TAG, "exception", e);
			return JSONERROR_CONNECT;
		} finally {
			httpGet.releaseConnection();
		}
		// Reached only after an HttpException, which is reported as a connection error.
		return JSONERROR_CONNECT;
	}

	/*
	 * 从返回的内容中截取出Json
	 * 
	 * @param src
	 * 
	 * @return
	 */
	public String formatString2Json(String src) {
		String result;
		try {
			if (src != null && src.length() > 0) {
				int begin1 = src.indexOf("{");
				int begin2 = src.indexOf("[");
				int end1 = src.lastIndexOf("}");
				int end2 = src.lastIndexOf("]");
				// Uses the outer [ ] pair when the array starts first and ends last. Example:
				// "[{\"a\":1}]" has begin1 1, begin2 0, end1 7 and end2 8, so the whole string is
				// kept.
				if (begin1 > begin2 && end1 < end2) {
					begin1 = begin2;
					end1 = end2;
				}
				// When there is no brace or bracket, end1 is -1, so this test fails for any
				// non-empty text. substring(-1, 0) then throws, and the catch returns the code 2
				// string.
				if (begin1 < 0 && end1 >= src.length() - 1)
					result = src;
				else
					result = src.substring(begin1, end1 + 1);
			} else
				result = "";
		} catch (Exception e) {
			Log.e(TAG, "exception ", e);
			result = JSONERROR_RESPONSECODE;
		}
		return result;
	}

	/**
	 * 获取一个配置好的HttpClient实例
	 * 
	 * @return
	 */
	private static HttpClient getHttpClient() {
		// A new client is created for each request, so nothing carries over between requests on
		// this client.
		HttpClient httpClient = new HttpClient();

		// 设置httpclient 参数
		httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler());
		httpClient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(TIMEOUT_CONNECTION);
		httpClient.getHttpConnectionManager().getParams()
				.setSoTimeout(TIMEOUT_SOCKET);

		httpClient.getParams().setContentCharset(UTF_8);
		return httpClient;
	}

	/**
	 * 网络连接返回监听器
	 * 
	 **/
	public interface IReceivedListener {
		void onReceived(String result);
	}

	/**
	 * 子线程 AsyncTask<Params, Progress, Result>
	 *
	 */
	public class HttpAsyctask extends
			AsyncTask<BasicNameValuePair, String, String> {
		@Override
		protected String doInBackground(BasicNameValuePair... params) {
			String result = "";
			Log.i(TAG, "**** url = " + mUrl);
			if (mHttpMethod.equals(HTTP_GET)) {
				result = httpGet(mUrl);
			} else {
				result = httpPost(mUrl, params);
			}
			return result;
		}

		@Override
		protected void onPostExecute(final String result) {
			Log.i(TAG, "** result = " + result);
			if(mReceivedListener != null)
				mReceivedListener.onReceived(result);
		}
	}
}
