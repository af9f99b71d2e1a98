package com.ellalor.marketingmanager.util;

import android.content.Context;
import android.os.AsyncTask;

import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.interfaces.OnAsyncRequestCompleteListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one GET, or one POST with a JSON body, off the UI thread and hands the response body to
 * the listener on the UI thread. The URL is used as given: callers build it complete, with values
 * that need no further encoding. The listener always gets a string: the body of the response (an
 * error status's body too), or "" when no response came.
 */
public class AsyncRequest extends AsyncTask<Void, Void, String> {

    public enum MethodType {
        GET,
        POST
    }

    private OnAsyncRequestCompleteListener listener;
    private String url;
    private MethodType methodType;
    private Constants.RequestCode requestCode = Constants.RequestCode.DEFAULT;
    private JSONObject parameters;

    public AsyncRequest(Context context, OnAsyncRequestCompleteListener listener, String url, MethodType methodType,
                        Constants.RequestCode requestCode) {
        this.listener = listener;
        this.url = url;
        this.methodType = methodType;
        this.requestCode = requestCode;
    }

    public AsyncRequest(Context context, OnAsyncRequestCompleteListener listener, String url, MethodType methodType,
                        JSONObject parameters) {
        this.listener = listener;
        this.url = url;
        this.methodType = methodType;
        this.parameters = parameters;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(Constants.VOLLEY_SOCKET_TIMEOUT);
            connection.setReadTimeout(Constants.VOLLEY_SOCKET_TIMEOUT);
            connection.setRequestMethod(methodType.name());
            if (methodType == MethodType.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(String.valueOf(parameters).getBytes(Constants.CHARSET_NAME));
                outputStream.close();
            }
            InputStream inputStream = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getInputStream() : connection.getErrorStream();
            if (inputStream == null) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            inputStream.close();
            return body.toString(Constants.CHARSET_NAME);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Runs on the UI thread. A listener that cannot use the body (an empty one, for instance) has
     * its exception printed here, as the app's other callbacks do, instead of ending the app.
     */
    @Override
    protected void onPostExecute(String result) {
        try {
            listener.asyncResponse(result, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
