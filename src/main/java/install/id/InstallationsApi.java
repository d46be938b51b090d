package install.id;

import s0.oo0_2;

/**
 * Both methods hand back oo0_2 wrappers rather than the values themselves.
 */
public interface InstallationsApi {

  /**
   * Returns the installation ID.
   *
   * @return a {@link oo0_2} containing the installation ID
   */
  oo0_2<String> getId();

  /**
   * Returns an installation auth token.
   *
   * @return a {@link oo0_2} containing the installation auth token
   */
  oo0_2<com.google.firebase.installations.InstallationTokenResult> getAuthToken(boolean forceRefresh);
}
