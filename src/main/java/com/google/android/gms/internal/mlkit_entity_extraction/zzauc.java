/*
 * Hands zzaud.zzl to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzauc extends zzbdd<zzaud, zzauc> implements zzbew {
    zzauc(zzanp access) {
        super(zzaud.zzl);
    }
}
