/*
 * Hands zzaqf.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqe extends zzbdd<zzaqf, zzaqe> implements zzbew {
    zzaqe(zzanp access) {
        super(zzaqf.zzi);
    }
}
