/*
 * Hands zzapz.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapy extends zzbdd<zzapz, zzapy> implements zzbew {
    zzapy(zzanp access) {
        super(zzapz.zzi);
    }
}
