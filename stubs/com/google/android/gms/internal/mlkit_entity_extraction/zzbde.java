// Stands in for the protobuf-lite runtime (not served): the parser made from a message's default instance.
// The messages' schema strings are empty, so there is no wire format to parse.
package com.google.android.gms.internal.mlkit_entity_extraction;

public class zzbde<T> implements zzbfd<T> {
    private final T defaultInstance;

    public zzbde(T defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
