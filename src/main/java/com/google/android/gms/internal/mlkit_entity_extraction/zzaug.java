/*
 * Hands zzaun.zzj to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaug extends zzbdd<zzaun, zzaug> implements zzbew {
    zzaug(zzanp access) {
        super(zzaun.zzj);
    }
}
