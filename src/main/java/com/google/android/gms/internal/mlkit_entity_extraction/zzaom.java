/*
 * Hands zzaop.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaom extends zzbdd<zzaop, zzaom> implements zzbew {
    zzaom(zzanp access) {
        super(zzaop.zzi);
    }
}
