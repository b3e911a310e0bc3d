/*
 * Hands zzaos.zzj to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaor extends zzbdd<zzaos, zzaor> implements zzbew {
    zzaor(zzanp access) {
        super(zzaos.zzj);
    }
}
