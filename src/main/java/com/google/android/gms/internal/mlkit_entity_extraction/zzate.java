/*
 * zzatf.zze builds it with null, and it hands zzatf.zzb to zzbdd.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzate extends zzbdd<zzatf, zzate> implements zzbew {
    zzate(zzanp access) {
        super(zzatf.zzb);
    }
}
