/*
 * Hands zzapr.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapq extends zzbdd<zzapr, zzapq> implements zzbew {
    zzapq(zzanp access) {
        super(zzapr.zzi);
    }
}
