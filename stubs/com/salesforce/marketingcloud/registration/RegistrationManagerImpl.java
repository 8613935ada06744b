// Stand-in for the marketing-cloud SDK's device registration (the SDK is not served): the device
// id, contact key and attributes are kept in the SDK's key-value store; nothing is registered with
// a server.
package com.salesforce.marketingcloud.registration;

import com.salesforce.marketingcloud.storage.KeyValueStore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class RegistrationManagerImpl {
    private final KeyValueStore store;

    public RegistrationManagerImpl(KeyValueStore store) {
        this.store = store;
    }

    public synchronized String getDeviceId() {
        String deviceId = store.get("device_id");
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            store.set("device_id", deviceId);
        }
        return deviceId;
    }

    public Editor edit() {
        return new Editor();
    }

    public final class Editor {
        private String contactKey;
        private final Map<String, String> attributes = new LinkedHashMap<>();

        public Editor setContactKey(String contactKey) {
            this.contactKey = contactKey;
            return this;
        }

        public Editor setAttribute(String key, String value) {
            attributes.put(key, value);
            return this;
        }

        public boolean commit() {
            if (contactKey != null) {
                store.set("contact_key", contactKey);
            }
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                store.set("attribute." + attribute.getKey(), attribute.getValue());
            }
            return true;
        }
    }
}
