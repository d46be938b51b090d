/*
 * Adds named entries and boolean values, each call returning a writer to chain on.
 */
package app.rentatec;

import java.io.IOException;

public interface StructuredWriter {

  StructuredWriter add(String name) throws IOException;

  StructuredWriter writeBoolean(boolean value) throws IOException;
}
