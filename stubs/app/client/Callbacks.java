package app.client;

// Stand-in for the unused tag argument of ConnectionTimeoutHandler's constructor (a compiler access tag
// in Play services). Not Google's code; ConnectionSupervisor passes null.

final class Callbacks {
    private Callbacks() {
    }
}
