package app.proto;

// Stand-in for the datatransport metrics entry (LogEventDropped) that the in-tree app/proto copy lists
// under this name; firebase transport-runtime 3.0.0 on the build does not hold it. Not Google's code:
// the number of dropped events and why.

public final class DpReader {
    public final long droppedCount;
    public final int reason;

    public DpReader(long droppedCount, int reason) {
        this.droppedCount = droppedCount;
        this.reason = reason;
    }
}
