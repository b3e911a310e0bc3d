/*
 * Hands zzapx.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapw extends zzbdd<zzapx, zzapw> implements zzbew {
    zzapw(zzanp access) {
        super(zzapx.zzi);
    }
}
