/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry serves
 * without the Play services family: topic subscriptions are kept on the device only (getTopics
 * reads them). Nothing is ever received from outside; see FirebaseMessagingService.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    /** The topics subscribed to now. */
    public synchronized Set<String> getTopics() {
        return new LinkedHashSet<>(topics);
    }
}
