/*
 * Hands zzaoo.zzk to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaon extends zzbdd<zzaoo, zzaon> implements zzbew {
    zzaon(zzanp access) {
        super(zzaoo.zzk);
    }
}
