/*
 * Hands zzavr.zzk to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzavl extends zzbdd<zzavr, zzavl> implements zzbew {
    zzavl(zzanp access) {
        super(zzavr.zzk);
    }
}
