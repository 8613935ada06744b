/*
 * Sends queued analytics items to the server. It reads the items with product type 1 that are
 * ready to send, oldest first, groups them by email, and splits each group into pages of at most
 * 100. It enqueues one HTTP request per page on the owner's request manager. Each body combines
 * device, push, location and hardware details, wrapped by the shared PiRequest, with the page's
 * stored event JSON.
 */
package com.salesforce.marketingcloud.analytics.pi;

import android.os.Build;
import android.text.TextUtils;

import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.SdkLogger;
import com.salesforce.marketingcloud.analytics.AnalyticItem;
import com.salesforce.marketingcloud.http.Request;
import com.salesforce.marketingcloud.http.RequestManager;
import com.salesforce.marketingcloud.http.RequestType;
import com.salesforce.marketingcloud.messages.RegionMessageManagerImpl;
import com.salesforce.marketingcloud.messages.push.PushMessageManagerImpl;
import com.salesforce.marketingcloud.registration.RegistrationManagerImpl;
import com.salesforce.marketingcloud.storage.AnalyticItemStorage;
import com.salesforce.marketingcloud.storage.KeyValueStore;
import com.salesforce.marketingcloud.storage.AnalyticItemTable;
import com.salesforce.marketingcloud.tasks.NamedRunnable;
import com.salesforce.marketingcloud.util.SdkUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendPiAnalyticsTask extends NamedRunnable {

    public final PiAnalyticsManager owner;

    public SendPiAnalyticsTask(PiAnalyticsManager owner, String key, Object... args) {
        super(key, args);
        this.owner = owner;
    }

    @Override
    public void execute() {
        RequestManager queue = owner.requestManager;
        AnalyticItemStorage itemStorage = owner.storage.getAnalyticItemStorage();
        // Rows must have both analytic_product_type and ready_to_send equal to 1. The event_date
        // ascending order matters because the later sort is stable, so items that share an email
        // keep their time order.
        List<AnalyticItem> pendingItems = ((AnalyticItemTable) itemStorage).readItems(((AnalyticItemTable) itemStorage).query(AnalyticItemTable.COLUMNS,
                                                                                 AnalyticItemTable.format("%s=? AND %s=?", "analytic_product_type", "ready_to_send"),
                                                                                 new String[]{ String.valueOf(1),
                                                                                               String.valueOf(1)}, null, null, AnalyticItemTable.format("%s ASC", "event_date")), owner.storage.crypto);
        // The items are read before this check, but nothing is sent unless the SDK is ready or
        // still initializing and peekInstance returns an instance.
        if (MarketingCloudSdk.isReady() || MarketingCloudSdk.initializing) {
            MarketingCloudSdk sdk = MarketingCloudSdk.peekInstance();
            if (sdk != null && !pendingItems.isEmpty()) {
                // Group by email
                ArrayList<List<AnalyticItem>> groupedItems = new ArrayList<>();
                // The comparator puts null-email items first, so they reach the loop while email
                // is still null and all land in the first list.
                Collections.sort(pendingItems, new EmailComparator());
                String email = null;
                List<AnalyticItem> pagedItems = new ArrayList<>();
                for (AnalyticItem pi : pendingItems) {
                    // Example: sorted emails null, null, a, a, b give the groups [null, null], [a,
                    // a] and [b]. The null list is closed off when "a" starts a new list.
                    if (email == null || !email.equals(pi.email)) {
                        // Not the same as email we are currently collecting.
                        if (pi.email == null) {
                            // No email for this event, keep it in the current list
                            pagedItems.add(pi);
                        } else {
                            // The list can only be empty here at the first non-null email, when no
                            // null-email items came before it, so no empty group is stored.
                            if (!pagedItems.isEmpty()) {
                                groupedItems.add(pagedItems);
                            }
                            // Start collecting a new list for this email
                            pagedItems = new ArrayList<>();
                            pagedItems.add(pi);
                            email = pi.email;
                        }
                    } else {
                        pagedItems.add(pi);
                    }
                }
                // The list still being collected when the loop ends has not been added yet.
                // Because pendingItems is non-empty, this list holds at least one item.
                groupedItems.add(pagedItems);

                for (List<AnalyticItem> group : groupedItems) {
                    // Split the group into pages of at most 100 items
                    ArrayList<List<AnalyticItem>> groupPages = new ArrayList<>();
                    int totalItems = group.size();
                    int pageCount = 0;
                    int remainingItems = totalItems;
                    // Example with 250 items: the pages cover 0-100 and 100-200. For the third
                    // page, end is 300, which exceeds 250, so end becomes 200 + 50 = 250.
                    // remainingItems then drops to -50 and the loop stops.
                    while (remainingItems > 0) {
                        int start = pageCount * 100;
                        int end = ++pageCount * 100;
                        if (end > totalItems) {
                            end = start + remainingItems;
                        }
                        groupPages.add(new ArrayList<>(group.subList(start, end)));
                        remainingItems -= 100;
                    }

                    for (List<AnalyticItem> page : groupPages) {
                        PiRequest request = PiAnalyticsManager.piRequest;
                        RegistrationManagerImpl registrationManager = sdk.registrationManager;
                        PushMessageManagerImpl pushMessageManager = sdk.pushMessageManager;
                        RegionMessageManagerImpl regionMessageManager = sdk.regionMessageManager;

                        RequestType requestType = RequestType.PI_ANALYTICS;
                        MarketingCloudConfig config = request.config;
                        KeyValueStore client = request.dataManager.keyValueStore;
                        Object[] args = request.getFormatArgs();
                        // Since all items are from same email, just take the first one, if there even is one
                        String emailAddress = page.get(0).email;
                        JSONObject payload = new JSONObject();
                        try {
                            payload.put("device_id", registrationManager.getDeviceId());
                            // Pages whose email is null or empty produce a payload with no "email"
                            // key.
                            if (!TextUtils.isEmpty(emailAddress)) {
                                payload.put("email", emailAddress);
                            }

                            JSONObject details = new JSONObject();
                            details.put("push_enabled", pushMessageManager.isPushEnabled());
                            payload.put("details", details);

                            JSONObject location = request.buildLocation(regionMessageManager);
                            if (location != null) {
                                payload.put("location", location);
                            }

                            JSONObject device = new JSONObject();
                            device.put("manufacturer", Build.MANUFACTURER);
                            device.put("platform", "Android");
                            device.put("platform_version", Build.VERSION.RELEASE);
                            device.put("device_type", Build.MODEL);
                            payload.put("device", device);
                        } catch (JSONException e) {
                            SdkLogger.log("Could not create User Info object.");
                        }

                        // The subclass decides the final envelope. Events are attached only when
                        // that envelope contains a "payload" object.
                        payload = request.wrapInPayload(payload);

                        // The body stays "{}" when there is no inner "payload" object, or when no
                        // item in the page has parseable event JSON.
                        String body = "{}";
                        JSONObject innerPayload = payload.optJSONObject("payload");
                        if (innerPayload != null) {
                            JSONArray events = new JSONArray();
                            for (AnalyticItem event : page) {
                                try {
                                    if (event.json != null) {
                                        // Items with null JSON are skipped, and items whose JSON
                                        // fails to parse are logged and skipped, so one bad row
                                        // does not drop the whole page.
                                        events.put(new JSONObject(event.json));
                                    }
                                } catch (Exception e) {
                                    SdkLogger.log("Failed to add the PI AnalyticItem Event to the event list.");
                                }
                            }

                            if (events.length() > 0) {
                                try {
                                    innerPayload.put("events", events);
                                    // The body is serialized while the events are attached.
                                    // Removing them afterwards does not change the string already
                                    // built.
                                    body = payload.toString();
                                } catch (Exception e) {
                                    SdkLogger.log("Failed to add the PI AnalyticItem Events to the payload.");
                                }

                                innerPayload.remove("events");
                            }
                        }

                        Request httpRequest = requestType
                                .createRequest(config, client, requestType.getBaseUrl(config),
                                   new MessageFormat(requestType.pathPattern, SdkUtils.LOCALE).format(args),
                                   body, PiRequest.headers);
                        // The page is stored as the request's tag, which ties the request back to
                        // the items it carries.
                        httpRequest.tag = page;
                        queue.enqueue(httpRequest);
                    }
                }
            }
        }
    }
}
