/*
 * Hands zzapp.zzh to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapl extends zzbdd<zzapp, zzapl> implements zzbew {
    zzapl(zzanp access) {
        super(zzapp.zzh);
    }
}
