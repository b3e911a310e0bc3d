/*
 * Hands zzauk.zzg to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzauj extends zzbdd<zzauk, zzauj> implements zzbew {
    zzauj(zzanp access) {
        super(zzauk.zzg);
    }
}
