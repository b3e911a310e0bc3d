/*
 * Hands zzaqq.zzk to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqk extends zzbdd<zzaqq, zzaqk> implements zzbew {
    zzaqk(zzanp access) {
        super(zzaqq.zzk);
    }
}
