package gms.availability;

// Stand-in for Play services' certificate-data base class (obfuscated in the served AAR), under the name
// the in-tree gms copy uses. Not Google's code: it keeps a hash of the certificate prefix and asks the
// subclass for the full bytes.

import java.util.Arrays;

abstract class RobotPresenter {
    private final int prefixHash;

    RobotPresenter(byte[] prefix) {
        this.prefixHash = Arrays.hashCode(prefix);
    }

    abstract byte[] state();

    @Override
    public int hashCode() {
        return prefixHash;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RobotPresenter && Arrays.equals(state(), ((RobotPresenter) other).state());
    }
}
