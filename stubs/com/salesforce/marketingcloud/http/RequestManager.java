// Stand-in for the marketing-cloud SDK's request manager (the SDK is not served): sends each
// enqueued request over HTTP, one after another on its own thread.
package com.salesforce.marketingcloud.http;

import com.salesforce.marketingcloud.SdkLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestManager {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void enqueue(final Request request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        });
    }

    private void send(Request request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            SdkLogger.log(request.method + " " + request.url + ": " + connection.getResponseCode());
        } catch (IOException e) {
            SdkLogger.log("Request failed: " + request.url + ": " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
