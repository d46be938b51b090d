package com.google.android.gms.common.api.internal;

// Stand-in for the Play services API-call base class that the in-tree copies name by its shrunk name
// l_2 (not in the served play-services-base). Not Google's code: a call tagged with its type.

public abstract class l_2 {
    public final int type;

    public l_2(int type) {
        this.type = type;
    }
}
