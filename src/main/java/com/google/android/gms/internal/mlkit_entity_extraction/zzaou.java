/*
 * Hands zzaox.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaou extends zzbdd<zzaox, zzaou> implements zzbew {
    zzaou(zzanp access) {
        super(zzaox.zzi);
    }
}
