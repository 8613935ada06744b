/*
 * Static setters that assign each injected dependency straight to the matching lateinit field of a
 * YLMainActivity. Each must run before the activity reads that field, since reading an unassigned
 * lateinit property throws.
 */
package li.yapp.sdk.view.activity;

import com.google.gson.Gson;
import li.yapp.sdk.features_y4c.auth.AuthenticationManager;
import li.yapp.sdk.model.YLNotifier;

/**
 * What Dagger would generate for YLMainActivity: sets its injected fields.
 */
public final class YLMainActivity_MembersInjector {
  public static void injectNotifier(YLMainActivity instance, YLNotifier notifier) {
    instance.notifier = notifier;
  }

  public static void injectAuthenticationManager(YLMainActivity instance, AuthenticationManager authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }

  public static void injectGson(YLMainActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
