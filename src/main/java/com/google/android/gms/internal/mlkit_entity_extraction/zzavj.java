/*
 * Hands zzavk.zzh to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzavj extends zzbdd<zzavk, zzavj> implements zzbew {
    zzavj(zzanp access) {
        super(zzavk.zzh);
    }
}
