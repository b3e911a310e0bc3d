/*
 * Hands zzapv.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapu extends zzbdd<zzapv, zzapu> implements zzbew {
    zzapu(zzanp access) {
        super(zzapv.zzi);
    }
}
