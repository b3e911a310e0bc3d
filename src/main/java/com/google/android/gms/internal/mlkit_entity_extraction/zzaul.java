/*
 * Hands zzaum.zzf to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaul extends zzbdd<zzaum, zzaul> implements zzbew {
    zzaul(zzanp access) {
        super(zzaum.zzf);
    }
}
