/*
 * Hands zzauu.zzl to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzauq extends zzbdd<zzauu, zzauq> implements zzbew {
    zzauq(zzanp access) {
        super(zzauu.zzl);
    }
}
