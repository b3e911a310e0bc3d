/*
 * Hands zzapt.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaps extends zzbdd<zzapt, zzaps> implements zzbew {
    zzaps(zzanp access) {
        super(zzapt.zzi);
    }
}
