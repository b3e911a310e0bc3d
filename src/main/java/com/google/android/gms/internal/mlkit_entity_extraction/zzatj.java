/*
 * zzatk.zze builds it with null, and it hands zzatk.zzb to zzbdd.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzatj extends zzbdd<zzatk, zzatj> implements zzbew {
    zzatj(zzanp access) {
        super(zzatk.zzb);
    }
}
