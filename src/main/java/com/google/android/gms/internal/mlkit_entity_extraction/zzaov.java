/*
 * Hands zzaow.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaov extends zzbdd<zzaow, zzaov> implements zzbew {
    zzaov(zzanp access) {
        super(zzaow.zzi);
    }
}
