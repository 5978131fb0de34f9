/*
 * Sends the puzzle as form fields in one HTTP POST on a worker thread and hands the outcome to a
 * PuzzleSolverListener. run() builds the request and maps the HTTP status or the exception type to
 * a response code. When a non-empty 200 body arrives, run() reads it with convertToString and
 * parses it with handleJson into a list of Board steps; otherwise it reports the response code.
 * The callback runs on this worker thread and is skipped when no listener is set.
 */
package com.seltetix.unblock.car.solver;

import com.seltetix.unblock.core.helper.Helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PuzzleSolverThread extends Thread {
	private List<NameValuePair> nameValuePairs = null;
	private PuzzleSolverListener listener;
	private String TAG = "PuzzleSolverThread";

	/**
	 * A null list sends the POST without a body.
	 */
	public PuzzleSolverThread(List<NameValuePair> nameValuePairs) {
		this.nameValuePairs = nameValuePairs;
		TAG = getClass().getSimpleName();
	}

	@Override
	public void run() {
		// Stays -1 when no status line arrives and no known exception type matches.
		int responseCode = -1;
		BufferedHttpEntity bufHttpEntity;
		final HttpResponse response;
		InputStream is = null;

		HttpParams httpParams = new BasicHttpParams();
		// The connection must be made within 5 s, and each read may wait up to 10 s.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpClient httpclient = new DefaultHttpClient(httpParams);

		HttpPost httpPost = new HttpPost(SolverConstant.url);
		if (nameValuePairs != null) {
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e1) {
				// An encoding failure leaves the request without a body, and it is still sent.
				e1.printStackTrace();
			}
		}
		try {
			response = httpclient.execute(httpPost);
			responseCode = response.getStatusLine().getStatusCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				HttpEntity entity = response.getEntity();
				// Buffering reads the whole body into memory, so the content length below is exact. An
				// IOException here is handled below like any other, so a read timeout is
				// RESPONSE_SERVER_BUSY.
				bufHttpEntity = new BufferedHttpEntity(entity);

				// Integer.MAX_VALUE matches no case in printResponse, so it is logged as Unknown
				// Error and is passed to onSolverFailed unchanged.
				if (bufHttpEntity.getContentLength() == 0) {
					// empty body: server is busy
					responseCode = Integer.MAX_VALUE;
				} else {
					try {
						is = bufHttpEntity.getContent();
					} catch (IOException e1) {
						// is stays null here, so the failure is reported with code 200.
						e1.printStackTrace();
					}
				}
			}
		} catch (ClientProtocolException e) {
			// If this is thrown before a status arrives, the code stays -1.
			e.printStackTrace();
		} catch (IOException e) {
			Helper.log(TAG, "IOException");
			// A refused connection: httpclient 4.5 throws it as a plain ConnectException, whose subclass
			// HttpHostConnectException the older client threw.
			if (e instanceof java.net.ConnectException) {
				responseCode = SolverConstant.RESPONSE_INTERNET_NOT_FOUND;
			} else if (e instanceof ConnectTimeoutException) {
				responseCode = SolverConstant.RESPONSE_COULDNOT_CONNECT_TO_SERVER;
			} else if (e instanceof SocketTimeoutException) {
				responseCode = SolverConstant.RESPONSE_SERVER_BUSY;
			} else if (e instanceof UnknownHostException) {
				responseCode = SolverConstant.RESPONSE_UNKNOWN_HOST_EXCEPTION;
			}
			// Other IOException types keep whatever code was already set, such as -1 or the HTTP
			// status.
			e.printStackTrace();
		} catch (Exception e) {
			Helper.log(TAG, "Exception");
			e.printStackTrace();
		}
		// The body, if any, is buffered by now, so the connection can be released.
		httpclient.getConnectionManager().shutdown();
		printResponse(responseCode);
		
		// is is non-null only for a 200 response with a non-empty body that could be opened.
		if (is != null) {
			Vector<Board> list = handleJson(convertToString(is));
			if(listener != null) {
				listener.onPuzzleSolved(list);
			}
		} else {
			if(listener != null) {
				listener.onSolverFailed(responseCode);
			}
		}
	}

	/**
	 * Expects {"jarr":[{"b_arr":grid,"b_car":n},...]}. On a JSONException it returns an empty list,
	 * which the game takes as no solution.
	 */
	private Vector<Board> handleJson(String jsonString) {
		Helper.log(TAG, jsonString);
		Vector<Board> boardList = new Vector<Board>();
		
		// An empty string, for example a body made only of line breaks, gives an empty list, and
		// the caller still delivers it through onPuzzleSolved.
		if (jsonString == null || jsonString.length() == 0)
			return boardList;

		try {
			JSONObject jObj = new JSONObject(jsonString);
			JSONArray jArr = jObj.getJSONArray(SolverConstant.JSON_ARR);
			if (jArr != null) {
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject obj = jArr.getJSONObject(i);
					String arr = obj.getString(SolverConstant.BOARD_ARR);
					int carNo = obj.getInt(SolverConstant.BOARD_CAR_NO);
					
					Board b = new Board();
					// The grid string is appended as received, with no length check.
					b.arr.append(arr);
					// Narrowing to byte wraps values outside -128 to 127; for example, 300 becomes
					// 44.
					b.carNoToMove = (byte) carNo;
					boardList.add(b);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A single bad element discards every step parsed so far, so the caller never gets a
			// truncated path.
			boardList.clear();
		}

		return boardList;
	}

	/**
	 * Logs the code only and does not change the flow.
	 */
	private void printResponse(int responseCode) {
		switch (responseCode) {
		case SolverConstant.RESPONSE_INTERNET_NOT_FOUND:
			Helper.log(TAG, responseCode + " RESPONSE_INTERNET_NOT_FOUND");
			break;
		case HttpURLConnection.HTTP_INTERNAL_ERROR:
			Helper.log(TAG, responseCode + " HTTP_INTERNAL_ERROR");
			break;
		case HttpURLConnection.HTTP_OK:
			Helper.log(TAG, responseCode + " HTTP_OK");
			break;
		case SolverConstant.RESPONSE_COULDNOT_CONNECT_TO_SERVER:
			Helper.log(TAG, responseCode + " RESPONSE_COULDNOT_CONNECT_TO_SERVER");
			break;
		case SolverConstant.RESPONSE_UNKNOWN_HOST_EXCEPTION:
			Helper.log(TAG, responseCode + " RESPONSE_UNKNOWN_HOST_EXCEPTION");
			break;
		case SolverConstant.RESPONSE_SERVER_BUSY:
			Helper.log(TAG, responseCode + " RESPONSE_SERVER_BUSY");
			break;
		case -1:
			Helper.log(TAG, responseCode + " Unknown");
			break;
		default:
			Helper.log(TAG, responseCode + " Unknown Error");
			break;
		}
	}
	
	/**
	 * listener is read only after the request ends; setting it before start() ensures the worker
	 * thread sees it.
	 */
	public void setListener(PuzzleSolverListener listener) {
		this.listener = listener;
	}
	
	/**
	 * readLine drops line terminators, so a multi-line body is joined into one line. The bytes are
	 * decoded with the platform default charset, and an IOException stops the reading and returns
	 * whatever text was gathered up to that point.
	 */
	private String convertToString(InputStream stream) {
		InputStreamReader is = new InputStreamReader(stream);
		BufferedReader br = new BufferedReader(is);

		StringBuffer strBuffer = new StringBuffer();
		String str = null;
		try {
			while (true) {
				str = br.readLine();
				if (str == null)
					break;

				strBuffer.append(str);
			}
			if (is != null)
				is.close();
			if (br != null)
				br.close();

			if (stream != null)
				stream.close();

		} catch (IOException e) {
		}
		return strBuffer.toString();
	}
}
