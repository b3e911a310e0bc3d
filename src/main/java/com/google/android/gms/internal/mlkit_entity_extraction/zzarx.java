/*
 * zzary.zze builds it with null, and it hands zzary.zzb to zzbdd.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzarx extends zzbdd<zzary, zzarx> implements zzbew {
    zzarx(zzanp access) {
        super(zzary.zzb);
    }
}
