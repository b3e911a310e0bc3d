/*
 * Hands zzapd.zzg to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapc extends zzbdd<zzapd, zzapc> implements zzbew {
    zzapc(zzanp access) {
        super(zzapd.zzg);
    }
}
