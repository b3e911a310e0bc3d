// Stands in for the protobuf-lite runtime (not served): marks a message or a message builder.
package com.google.android.gms.internal.mlkit_entity_extraction;

public interface zzbew {
}
