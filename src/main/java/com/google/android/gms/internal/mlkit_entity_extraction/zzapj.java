/*
 * Hands zzapk.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapj extends zzbdd<zzapk, zzapj> implements zzbew {
    zzapj(zzanp access) {
        super(zzapk.zzi);
    }
}
