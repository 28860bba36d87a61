package com.google.a.b.a;

import com.google.a.a.c.v;
import com.google.a.b.a.a.b;
import com.google.a.b.a.a.c;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the YouTube Data API service; subscriptions inserts are answered in-process,
 * in place of YouTube's server, which keeps them in a list.
 */
public class a_2 {
    public final List<b> subscriptions = new ArrayList<>();

    public Subscriptions h() {
        return new Subscriptions();
    }

    public class Subscriptions {
        public Insert a(String part, b subscription) {
            return new Insert(subscription);
        }
    }

    public class Insert {
        private final b subscription;

        Insert(b subscription) {
            this.subscription = subscription;
        }

        /** Refuses a resource that names no channel; otherwise keeps and returns the subscription. */
        public b e() throws IOException {
            c snippet = subscription.a();
            Object channelId = snippet.resourceId.get("channelId");
            if (channelId == null) {
                throw new IOException("Subscription resource names no channel");
            }
            snippet.channelId = channelId.toString();
            subscriptions.add(subscription);
            return subscription;
        }
    }

    public static class a_3 {
        public a_3(v transport, com.google.a.a.d.a.a_2 jsonFactory, com.google.a.a.b.a.a.b.a.a_2 credential) {
        }

        public a_3 k(String appName) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
