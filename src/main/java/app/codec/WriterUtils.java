/*
 * Static wrappers named after Writer2's methods, with empty bodies. They never forward to the
 * writer, so a null writer throws nothing and no writer state changes.
 */
package app.codec;

import app.bean.LocationZone;

/**
 * Static helpers for {@link Writer2}; each one does nothing.
 */
public final class WriterUtils {

  public static void setMode(final Writer2 writer, final byte mode) {
  }

  public static void bindTarget(final Writer2 writer, final LocationZone targetLocation) {
  }

  public static void setEnabled(final Writer2 writer, final boolean enabled) {
  }

  public static void setLevel(final Writer2 writer, final int level) {
  }

  public static void resetWriter(final Writer2 writer) {
  }
}
