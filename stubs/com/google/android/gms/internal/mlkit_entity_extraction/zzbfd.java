// Stands in for the protobuf-lite runtime (not served): the parser type of a message.
package com.google.android.gms.internal.mlkit_entity_extraction;

public interface zzbfd<T> {
}
