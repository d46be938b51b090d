package app.client;

// Stand-in for the Play services marker interface ServiceConnectionState implements besides
// ServiceConnection. Not Google's code; nothing is called through it.

interface ConnectionListener {
}
