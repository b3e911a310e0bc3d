/*
 * Hands zzavq.zzg to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzavp extends zzbdd<zzavq, zzavp> implements zzbew {
    zzavp(zzanp access) {
        super(zzavq.zzg);
    }
}
