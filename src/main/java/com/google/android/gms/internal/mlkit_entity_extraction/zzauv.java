/*
 * Hands zzauw.zzj to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzauv extends zzbdd<zzauw, zzauv> implements zzbew {
    zzauv(zzanp access) {
        super(zzauw.zzj);
    }
}
