/*
 * zzawd.zze builds it with null, and it hands zzawd.zzb to zzbdd.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzawc extends zzbdd<zzawd, zzawc> implements zzbew {
    zzawc(zzanp access) {
        super(zzawd.zzb);
    }
}
