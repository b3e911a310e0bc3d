/*
 * Hands zzapa.zzj to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaoz extends zzbdd<zzapa, zzaoz> implements zzbew {
    zzaoz(zzanp access) {
        super(zzapa.zzj);
    }
}
