/*
 * Hands zzava.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzauz extends zzbdd<zzava, zzauz> implements zzbew {
    zzauz(zzanp access) {
        super(zzava.zzi);
    }
}
