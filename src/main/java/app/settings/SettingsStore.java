/*
 * Declares a token getter, callback registration, string writes and a cached GroupInfo read.
 */
package app.settings;

import app.bean.GroupInfo;

public interface SettingsStore {
  interface Callback {
  }
  String getToken();

  void register(final Callback callback);

  void putString(final String key, final String value);

  GroupInfo getCache();
}
