/*
 * Stand-in for the RequestManager of the Volley request-manager library, which no registry serves:
 * only the members the app calls. Each GET is handed on to Volley, and the listener is called back
 * on the main thread.
 */
package com.android.volley.manager;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Only get is imitated. It calls onRequest at once, then queues a Volley StringRequest with no
 * cache, keeping the response headers from parseNetworkResponse for the onSuccess call.
 */
public class RequestManager {

    public interface RequestListener {
        void onRequest();

        void onSuccess(String response, Map<String, String> headers, String url, int actionId);

        void onError(String errorMsg, String url, int actionId);
    }

    private static RequestManager instance;
    private final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));

    private RequestManager() {
        queue.start();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void get(final String url, final RequestListener listener, final int actionId) {
        listener.onRequest();
        queue.add(new StringRequest(url, null, error -> listener.onError(
                error.getMessage() != null ? error.getMessage() : error.toString(), url, actionId)) {
            private Map<String, String> headers;

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                headers = response.headers;
                return super.parseNetworkResponse(response);
            }

            @Override
            protected void deliverResponse(String response) {
                listener.onSuccess(response, headers, url, actionId);
            }
        });
    }
}
