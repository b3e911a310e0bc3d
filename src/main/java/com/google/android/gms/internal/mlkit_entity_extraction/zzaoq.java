/*
 * Hands zzaot.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaoq extends zzbdd<zzaot, zzaoq> implements zzbew {
    zzaoq(zzanp access) {
        super(zzaot.zzi);
    }
}
