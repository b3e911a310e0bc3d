/*
 * zzasa.zze builds it with null, and it hands zzasa.zzb to zzbdd.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzarz extends zzbdd<zzasa, zzarz> implements zzbew {
    zzarz(zzanp access) {
        super(zzasa.zzb);
    }
}
