/*
 * Hands zzauy.zzk to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaux extends zzbdd<zzauy, zzaux> implements zzbew {
    zzaux(zzanp access) {
        super(zzauy.zzk);
    }
}
