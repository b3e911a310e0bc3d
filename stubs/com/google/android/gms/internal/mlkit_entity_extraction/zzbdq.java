// Stands in for the protobuf-lite runtime (not served): converts a stored value (an enum number) to its type.
package com.google.android.gms.internal.mlkit_entity_extraction;

public interface zzbdq<F, T> {
    T zza(F from);
}
