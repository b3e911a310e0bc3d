/*
 * Hands zzaui.zzh to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzauh extends zzbdd<zzaui, zzauh> implements zzbew {
    zzauh(zzanp access) {
        super(zzaui.zzh);
    }
}
