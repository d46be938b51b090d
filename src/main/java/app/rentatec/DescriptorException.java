/*
 * Unchecked exception carrying a message and, optionally, the exception that caused it.
 */
package app.rentatec;

public final class DescriptorException extends RuntimeException {
  public DescriptorException(String message) {
    super(message);
  }

  public DescriptorException(String message, Exception cause) {
    super(message, cause);
  }
}
