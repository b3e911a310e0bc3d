/*
 * Hands zzauf.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaue extends zzbdd<zzauf, zzaue> implements zzbew {
    zzaue(zzanp access) {
        super(zzauf.zzi);
    }
}
