/*
 * Collects the two signature instances from SigMeshInfo into one static array at class load.
 */
package gms.availability;

final class KnownSignatures {
   static final RobotPresenter[] SIGNATURES;

   static {
      SIGNATURES = new RobotPresenter[]{SigMeshInfo.state, SigMeshInfo.device};
   }
}
