/*
 * zzasj.zze builds it with null, and it hands zzasj.zzb to zzbdd.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzasi extends zzbdd<zzasj, zzasi> implements zzbew {
    zzasi(zzanp access) {
        super(zzasj.zzb);
    }
}
