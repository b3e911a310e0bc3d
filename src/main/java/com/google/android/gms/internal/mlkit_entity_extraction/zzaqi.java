/*
 * Hands zzaqj.zzh to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqi extends zzbdd<zzaqj, zzaqi> implements zzbew {
    zzaqi(zzanp access) {
        super(zzaqj.zzh);
    }
}
