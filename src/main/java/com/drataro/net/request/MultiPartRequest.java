/*
 * Sends a multipart body of string and file parts, built with HttpMime's MultipartEntity, and
 * parses the JSON reply into clazz with Gson. Callers construct the request, add parts with
 * addStringParam and addFile, and then queue it. getBody and getBodyContentType read the same
 * entity, so the boundary in the Content-Type header matches the written body.
 */
package com.drataro.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.drataro.net.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultiPartRequest<T> extends BaseRequest<T> {
    private final Gson gson;
	private final ResponseListener<T> listener;

	/**
	 * How to upload a file:
	 *     MultiPartRequest request = new MultiPartRequest(method, url, clazz, listener);
	 *     request.addFile( key, value);//File parameter
	 *     request.addStringParam( key, value);//Ordinary parameters
	 */
    private MultipartEntity multipartParams = null;
	private final Class<T> clazz;

	/**
	 * The listener is also handed to BaseRequest as the error listener, so parse and network
	 * errors reach the same object.
	 */
	public MultiPartRequest(int method, String url, Class<T> clazz, ResponseListener<T> listener) {
		super(method, url, listener);
		gson = new Gson();
		this.clazz = clazz;
        this.listener = listener;
        multipartParams = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

    }

    /**
     * To add the string parameters to the multipart request.
     */
    public void addStringParam(String key,String value) {
        try {
            // Each value is sent as a UTF-8 text part, and if encoding fails the stack trace is
            // printed and the part is left out.
            multipartParams.addPart(key,new StringBody(value, Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Add the file to the multipart request.
     */
    public void addFile(String key,File file) {
        // FileBody opens the file only when the body is written, so a missing or unreadable file
        // shows up in getBody as an AuthFailureError.
        FileBody fileBody = new FileBody(file);
        multipartParams.addPart(key, fileBody);

    }

    /**
     * Get the header information, never an empty immutable map.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Volley's default headers are the immutable empty map, so it is replaced with a HashMap
        // that callers can add to.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        return headers;
    }

    /**
     * Get the content type of the multipart body.
     */
    @Override
    public String getBodyContentType() {
        return multipartParams.getContentType().getValue();
    }

    /**
     * Get the request body, the use of multi-data blocks.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            multipartParams.writeTo(bos);
        } catch (IOException e) {
            e.printStackTrace();
            // getBody may only throw AuthFailureError, so write failures are wrapped in one.
            throw new AuthFailureError("Unable to write multipart body", e);
        }
        return bos.toByteArray();
    }

    public MultipartEntity getMultipartEntity() {
        return multipartParams;
    }

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> responseObj;
		try {
			// Decodes with the charset named in the Content-Type header, or Volley's ISO-8859-1
			// default if none is given.
			String json = new String(
					response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// Logging comes before parsing, so malformed replies are still recorded. Charset or
			// JSON syntax errors become a ParseError for the error listener.
			logResponse(json);
			responseObj = Response.success(gson.fromJson(json, clazz),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			responseObj = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			responseObj = Response.error(new ParseError(e));
		}
		return responseObj;
	}

	@Override
	protected void deliverResponse(T response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
