// Stand-in for io.intercom.android.sdk.UserAttributes (Intercom Android SDK; see Intercom.java):
// the attributes sent for a user.
package io.intercom.android.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserAttributes {

    private final Map<String, Object> attributes;
    private final Map<String, Object> customAttributes;

    private UserAttributes(Builder builder) {
        attributes = Collections.unmodifiableMap(new LinkedHashMap<String, Object>(builder.attributes));
        customAttributes = Collections.unmodifiableMap(new LinkedHashMap<String, Object>(builder.customAttributes));
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Map<String, Object> getCustomAttributes() {
        return customAttributes;
    }

    public static class Builder {
        private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
        private final Map<String, Object> customAttributes = new LinkedHashMap<String, Object>();

        public Builder withName(String name) {
            attributes.put("name", name);
            return this;
        }

        public Builder withUserId(String userId) {
            attributes.put("user_id", userId);
            return this;
        }

        public Builder withLanguageOverride(String languageOverride) {
            attributes.put("language_override", languageOverride);
            return this;
        }

        public Builder withCustomAttribute(String key, Object attribute) {
            customAttributes.put(key, attribute);
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(this);
        }
    }
}
