/*
 * Hands zzaqd.zzi to the zzbdd constructor; the zzanp argument goes unused.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqc extends zzbdd<zzaqd, zzaqc> implements zzbew {
    zzaqc(zzanp access) {
        super(zzaqd.zzi);
    }
}
