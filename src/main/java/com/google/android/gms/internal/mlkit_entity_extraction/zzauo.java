/*
 * Hands zzaup.zzh to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzauo extends zzbdd<zzaup, zzauo> implements zzbew {
    zzauo(zzanp access) {
        super(zzaup.zzh);
    }
}
