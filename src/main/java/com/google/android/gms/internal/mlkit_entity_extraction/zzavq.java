/*
 * Defines a message type holding a single float beside an int. Its zze returns, by ordinal, a
 * fresh instance, a zzavp builder, the default zzg, a cached zzbde or a two-entry zzK table. zzavr
 * keeps a list of these.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzavq extends zzbdk<zzavq, zzavp> implements zzbew {
    private static volatile zzbfd<zzavq> zzh;
    static final zzavq zzg = new zzavq();

    private int zzb;
    private float zzf;

    private zzavq() {
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // An n of 6 reaches case 5 and returns the one shared zzg. Ordinals above 7 end at the
        // final null.
        switch (n - 1) {
            case 3: {
                return new zzavq();
            }
            case 2: {
                Object[] os = new Object[]{"", ""};
                return zzK(zzavq.zzg, "", os);
            }
            case 5: {
                return zzavq.zzg;
            }
            case 4: {
                return new zzavp(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // Case 6 overwrites parameter o, and the second check under the lock keeps zzh
                // from being replaced once a thread has stored it.
                o = zzavq.zzh;
                if (o == null) {
                    synchronized (zzavq.class) {
                        o = zzavq.zzh;
                        if (o == null) {
                            o = new zzbde(zzavq.zzg);
                            zzavq.zzh = (zzbfd<zzavq>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // zzg is constructed first in textual order, so zzJ receives it ready.
        zzbdk.zzJ(zzavq.class, zzavq.zzg);
    }
}
