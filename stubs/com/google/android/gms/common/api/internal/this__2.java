package com.google.android.gms.common.api.internal;

// Stand-in for the Play services per-API connection wrapper that the in-tree copies name by its shrunk
// name this__2 (not in the served play-services-base). Not Google's code; only its type is used.

public class this__2<O> {
}
