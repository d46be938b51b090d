/*
 * Holds three int constants, each computed by DimenUtil.scale when the interface initializes.
 */
package app.codec;

import app.util.DimenUtil;

public interface MapDrawProvider {
  int MAX_RETRIES = DimenUtil.scale(50);
  int TIMEOUT_MS = DimenUtil.scale(10);
  int MAX_SIZE = DimenUtil.scale(50);
}
