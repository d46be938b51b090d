/*
 * Wraps a signature byte array, passing its first 25 bytes to the superclass and returning the
 * whole array unchanged from state().
 */
package gms.availability;

import java.util.Arrays;

final class SignatureBytes extends RobotPresenter {
   private final byte[] bytes;

   SignatureBytes(byte[] bytes) {
      super(Arrays.copyOfRange(bytes, 0, 25));
      this.bytes = bytes;
   }

   @Override
   final byte[] state() {
      return this.bytes;
   }
}
