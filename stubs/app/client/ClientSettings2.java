package app.client;

// Stand-in for Play services' PendingResultUtil.StatusConverter under the name ResultUtils passes on.
// Not Google's code; the in-tree adapter converts the status itself, so nothing is called through it.

interface ClientSettings2 {
}
