package pin;

/**
 * The pin-to (go to a point) state decoded from DP 114: mode "start" or "stop", and while started
 * the path as x, y pairs.
 */
public class PinInfo {

    private String mode;

    private float[] path;

    public String getMode() {
        return mode;
    }

    public String getStatus() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public float[] getPosition() {
        return path;
    }

    public float[] getPoints() {
        return path;
    }

    public void setPath(float[] path) {
        this.path = path;
    }
}
