/*
 * Hands zzaqb.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqa extends zzbdd<zzaqb, zzaqa> implements zzbew {
    zzaqa(zzanp access) {
        super(zzaqb.zzi);
    }
}
