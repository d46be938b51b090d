/*
 * Writes any object onto a java.io.Writer, failing with IOException.
 */
package app.rentatec;

import java.io.IOException;
import java.io.Writer;

public interface ValueWriter {
  void write(Object value, Writer writer) throws IOException;
}
