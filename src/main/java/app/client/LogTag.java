/*
 * Checks a log tag and an optional prefix when it is constructed.
 */
package app.client;

import app.core.Preconditions;

public final class LogTag {

  public LogTag(String tag) {
    this(tag, null);
  }

  public LogTag(String tag, String prefix) {
        Preconditions.checkNotNull(tag, "log tag cannot be null");
        // Tags longer than 23 characters fail this check.
        Preconditions.checkArgument(tag.length() <= 23,
                "tag \"%s\" is longer than the %d character maximum", tag, 23);
        this.tag = tag;
        // An empty prefix is stored as null, the same as no prefix.
        if (prefix != null && prefix.length() > 0) {
            this.prefix = prefix;
        } else {
            this.prefix = null;
        }
    }

    private final String tag;
    private final String prefix;
}
