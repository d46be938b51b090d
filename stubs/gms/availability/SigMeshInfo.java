package gms.availability;

// Stand-in for Play services' table of known Google certificates (obfuscated in the served AAR), under the
// name the in-tree gms copy uses. Not Google's code: it holds no certificate, so nothing is recognised.

final class SigMeshInfo {
    static final RobotPresenter state = null;
    static final RobotPresenter device = null;

    private SigMeshInfo() {
    }
}
