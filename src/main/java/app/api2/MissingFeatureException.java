/*
 * Signals that a required feature is absent, with "Missing " plus the feature's text as its
 * message.
 */
package app.api2;

import gms.availability.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {

  private final Feature feature;

  public MissingFeatureException(Feature feature) {
    super();
    this.feature = feature;
  }

  @Override
  public String getMessage() {
    return "Missing " + feature;
  }
}
