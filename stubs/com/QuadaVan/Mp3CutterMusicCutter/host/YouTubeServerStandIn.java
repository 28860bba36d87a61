// Stand-in for YouTube's Data API server: an HTTP server on this machine that keeps the subscriptions
// inserted into it. start() points the client's https://www.googleapis.com/ at it.
package com.QuadaVan.Mp3CutterMusicCutter.host;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.Subscription;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class YouTubeServerStandIn {
    public static final List<Subscription> subscriptions = new ArrayList<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        InetAddress here = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(here, 0), 0);
        server.createContext("/youtube/v3/subscriptions", YouTubeServerStandIn::insert);
        server.start();
        final int port = server.getAddress().getPort();
        // URL.setURLStreamHandlerFactory may be set only once per JVM and throws on a second call;
        // the null-server guard above keeps start() to one call.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!"www.googleapis.com".equals(url.getHost())) throw new IOException("No network here: " + url);
                return new URL("http", here.getHostAddress(), port, url.getFile()).openConnection();
            }
        });
    }

    /** subscriptions.insert: refuses a resource that names no channel, else keeps the subscription and returns it. */
    private static void insert(HttpExchange exchange) throws IOException {
        JsonFactory json = JacksonFactory.getDefaultInstance();
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        Subscription subscription = json.fromInputStream(in, Subscription.class);
        ResourceId resource = subscription.getSnippet() == null ? null : subscription.getSnippet().getResourceId();
        int status = 200;
        String body;
        if (resource == null || resource.getChannelId() == null) {
            status = 400;
            body = "{\"error\":{\"code\":400,\"message\":\"Subscription resource names no channel\"}}";
        } else {
            subscription.getSnippet().setChannelId(resource.getChannelId());
            subscriptions.add(subscription);
            body = json.toString(subscription);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
