// Stands in for the protobuf-lite runtime (not served): a repeated int or enum-number field.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.List;

public final class zzbdp extends zzbdt<Integer> {
    zzbdp(List<Integer> items) {
        super(items);
    }
}
