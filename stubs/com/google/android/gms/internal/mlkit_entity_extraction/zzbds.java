// Stands in for the protobuf-lite runtime (not served): a repeated int64 field.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.List;

public final class zzbds extends zzbdt<Long> {
    zzbds(List<Long> items) {
        super(items);
    }

    public final void zzc(long value) {
        add(value);
    }
}
