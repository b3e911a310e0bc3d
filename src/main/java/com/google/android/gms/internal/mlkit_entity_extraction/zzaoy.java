/*
 * Hands zzapb.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaoy extends zzbdd<zzapb, zzaoy> implements zzbew {
    zzaoy(zzanp access) {
        super(zzapb.zzi);
    }
}
