/*
 * Lazily builds a signature's full byte array through computeBytes and holds it only behind a weak
 * reference, so the garbage collector may drop it and the next state() call rebuilds it. state()
 * locks the instance, so two threads calling it at once do not both compute and replace the cached
 * array.
 */
package gms.availability;

import java.lang.ref.WeakReference;

abstract class CachingSignature extends RobotPresenter {
   private static final WeakReference EMPTY_REF = new WeakReference(null);
   private WeakReference cachedBytes;

   CachingSignature(byte[] bytes) {
      super(bytes);
      this.cachedBytes = EMPTY_REF;
   }

   protected abstract byte[] computeBytes();

   @Override
   final byte[] state() {
      synchronized(this) {
         byte[] bytes = (byte[])this.cachedBytes.get();
         if (bytes == null) {
            bytes = this.computeBytes();
            this.cachedBytes = new WeakReference(bytes);
         }

         return bytes;
      }
   }
}
