package com.drataro.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.drataro.net.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Request whose JSON reply is parsed with Gson into clazz. A GET carries its query in the url; a
 * POST sends params as a form body.
 */
public class GsonRequest<T> extends BaseRequest<T> {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> params;
    private final ResponseListener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, ResponseListener<T> listener) {
        this(method, url, null, clazz, listener);
    }

    public GsonRequest(int method, String url, Map<String, String> params, Class<T> clazz,
            ResponseListener<T> listener) {
        super(method, url, listener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            logResponse(json);
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
