/*
 * Hands zzaqh.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqg extends zzbdd<zzaqh, zzaqg> implements zzbew {
    zzaqg(zzanp access) {
        super(zzaqh.zzi);
    }
}
