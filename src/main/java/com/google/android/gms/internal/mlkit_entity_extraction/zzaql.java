/*
 * Hands zzaqp.zzh to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaql extends zzbdd<zzaqp, zzaql> implements zzbew {
    zzaql(zzanp access) {
        super(zzaqp.zzh);
    }
}
