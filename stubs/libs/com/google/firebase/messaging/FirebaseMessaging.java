// Stand-in for Firebase Cloud Messaging (not served here): gives a local token and records topics.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    /**
     * This token is new on each run of the process; Firebase keeps its token across restarts.
     */
    private final String token = UUID.randomUUID().toString();
    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    /** Stand-in only (not in the real library): while set, getToken fails with it, as when the service can't be reached. */
    public static Exception tokenFailure;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return tokenFailure != null ? Tasks.forException(tokenFailure) : Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        // This completes at once; Firebase's subscription finishes later, after a server call.
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** Stand-in only (not in the real library): the topics subscribed to now, for tests. */
    public Set<String> getSubscribedTopics() {
        return new LinkedHashSet<>(topics);
    }
}
