// Stand-in for the analytics SDK the app links, which no registry serves (written from its callers in this tree).
package sdk.pendo.io;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the analytics SDK stand-in. Nothing is sent anywhere: setup, sessions and tracked events
 * are kept in memory (read them with {@link #getSetup()}, {@link #getCurrentSession()}, {@link #getSessions()}
 * and {@link #getEvents()}) and written to the log under the tag {@value #TAG}.
 */
public final class Pendo {
    public static final String TAG = "AnalyticsSdk";

    private static Setup setup;
    private static Session currentSession;
    private static final List<Session> sessions = new ArrayList<>();
    private static final List<TrackedEvent> events = new ArrayList<>();

    private Pendo() {
    }

    /**
     * Records the setup. A null or blank API key fails it (onInitFailed); otherwise onInitComplete is
     * called before this returns.
     */
    public static void setup(Application application, String apiKey, Map<String, Object> options,
            PendoPhasesCallbackInterface callback) {
        boolean ok = apiKey != null && !apiKey.trim().isEmpty();
        synchronized (Pendo.class) {
            setup = new Setup(application, apiKey, copy(options), ok);
        }
        Log.i(TAG, "setup " + (ok ? "complete" : "failed: no API key"));
        if (callback != null) {
            if (ok) {
                callback.onInitComplete();
            } else {
                callback.onInitFailed();
            }
        }
    }

    /**
     * Starts a session, ending any open one first. A null visitor id makes the session anonymous.
     */
    public static synchronized void startSession(String visitorId, String accountId,
            Map<String, Object> visitorData, Map<String, Object> accountData) {
        if (currentSession != null) {
            endSession();
        }
        currentSession = new Session(visitorId, accountId, copy(visitorData), copy(accountData),
                System.currentTimeMillis());
        sessions.add(currentSession);
        Log.i(TAG, "startSession " + currentSession);
    }

    /** Ends the open session, if any. */
    public static synchronized void endSession() {
        if (currentSession == null) {
            Log.i(TAG, "endSession: no open session");
            return;
        }
        currentSession.endedAtMillis = System.currentTimeMillis();
        Log.i(TAG, "endSession " + currentSession);
        currentSession = null;
    }

    /** Records an event with a copy of its properties (null gives none), tied to the open session if any. */
    public static synchronized void track(String event, Map<String, Object> properties) {
        TrackedEvent tracked = new TrackedEvent(event, copy(properties), currentSession,
                System.currentTimeMillis());
        events.add(tracked);
        Log.i(TAG, "track " + tracked);
    }

    /** The last setup, or null before any. */
    public static synchronized Setup getSetup() {
        return setup;
    }

    /** The open session, or null. */
    public static synchronized Session getCurrentSession() {
        return currentSession;
    }

    /** Every session started so far, oldest first. */
    public static synchronized List<Session> getSessions() {
        return Collections.unmodifiableList(new ArrayList<>(sessions));
    }

    /** Every event tracked so far, oldest first. */
    public static synchronized List<TrackedEvent> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    private static Map<String, Object> copy(Map<String, Object> map) {
        return map == null ? Collections.<String, Object>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }

    /** What setup was called with. */
    public static final class Setup {
        public final Application application;
        public final String apiKey;
        public final Map<String, Object> options;
        public final boolean succeeded;

        Setup(Application application, String apiKey, Map<String, Object> options, boolean succeeded) {
            this.application = application;
            this.apiKey = apiKey;
            this.options = options;
            this.succeeded = succeeded;
        }
    }

    /** A session; endedAtMillis stays 0 while it is open. */
    public static final class Session {
        public final String visitorId;
        public final String accountId;
        public final Map<String, Object> visitorData;
        public final Map<String, Object> accountData;
        public final long startedAtMillis;
        volatile long endedAtMillis;

        Session(String visitorId, String accountId, Map<String, Object> visitorData,
                Map<String, Object> accountData, long startedAtMillis) {
            this.visitorId = visitorId;
            this.accountId = accountId;
            this.visitorData = visitorData;
            this.accountData = accountData;
            this.startedAtMillis = startedAtMillis;
        }

        public boolean isAnonymous() {
            return visitorId == null;
        }

        public boolean isOpen() {
            return endedAtMillis == 0;
        }

        public long getEndedAtMillis() {
            return endedAtMillis;
        }

        @Override
        public String toString() {
            return "Session{visitor=" + (visitorId == null ? "(anonymous)" : visitorId) + ", account=" + accountId
                    + ", visitorData=" + visitorData + ", accountData=" + accountData + "}";
        }
    }

    /** A tracked event; session is the one open when it was tracked, or null. */
    public static final class TrackedEvent {
        public final String name;
        public final Map<String, Object> properties;
        public final Session session;
        public final long atMillis;

        TrackedEvent(String name, Map<String, Object> properties, Session session, long atMillis) {
            this.name = name;
            this.properties = properties;
            this.session = session;
            this.atMillis = atMillis;
        }

        @Override
        public String toString() {
            return "Event{name=" + name + ", properties=" + properties + ", visitor="
                    + (session == null ? "(no session)" : session.visitorId == null ? "(anonymous)" : session.visitorId) + "}";
        }
    }
}
