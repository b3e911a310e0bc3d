/*
 * Hands zzapi.zzk to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaph extends zzbdd<zzapi, zzaph> implements zzbew {
    zzaph(zzanp access) {
        super(zzapi.zzk);
    }
}
