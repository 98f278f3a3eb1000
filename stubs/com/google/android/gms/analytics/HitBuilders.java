/*
 * Stand-in for Google Analytics (Play services): builders of the hits a Tracker sends.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("type", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> params = new HashMap<>();
            params.put("type", "screenview");
            return params;
        }
    }
}
