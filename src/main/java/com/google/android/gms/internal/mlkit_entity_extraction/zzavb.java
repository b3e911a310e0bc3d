/*
 * Hands zzavi.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzavb extends zzbdd<zzavi, zzavb> implements zzbew {
    zzavb(zzanp access) {
        super(zzavi.zzi);
    }
}
