/*
 * Hands zzapf.zzk to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzape extends zzbdd<zzapf, zzape> implements zzbew {
    zzape(zzanp access) {
        super(zzapf.zzk);
    }
}
