package install.id;

import com.google.android.gms.tasks.Task;

/**
 * Both methods hand back Task wrappers rather than the values themselves.
 */
public interface InstallationsApi {

  /**
   * Returns the installation ID.
   *
   * @return a {@link Task} containing the installation ID
   */
  Task<String> getId();

  /**
   * Returns an installation auth token.
   *
   * @return a {@link Task} containing the installation auth token
   */
  Task<com.google.firebase.installations.InstallationTokenResult> getAuthToken(boolean forceRefresh);
}
