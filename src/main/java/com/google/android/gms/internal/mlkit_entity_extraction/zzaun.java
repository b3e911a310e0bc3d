/*
 * Defines a message type that aggregates four nested messages (zzasj, zzasa, zzauk and zzaum)
 * beside an int. Its zze turns an ordinal into a new instance, a zzaug builder, the default zzj, a
 * cached zzbde or a five-entry zzK table.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaun extends zzbdk<zzaun, zzaug> implements zzbew {
    private static volatile zzbfd<zzaun> zzk;
    static final zzaun zzj = new zzaun();

    private int zzb;
    private zzasj zzg;
    private zzasa zzf;
    private zzauk zzh;
    private zzaum zzi;

    private zzaun() {
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // Ordinals are one-based. An n of 1 hits case 0 and returns the byte 1 whatever the other
        // arguments, and an n of 2 hits case 1 and returns null.
        switch (n - 1) {
            case 3: {
                return new zzaun();
            }
            case 2: {
                Object[] os = new Object[]{"", "", "", "", ""};
                return zzK(zzaun.zzj, "", os);
            }
            case 5: {
                return zzaun.zzj;
            }
            case 4: {
                return new zzaug(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // zzk is written only inside the synchronized block after a second null check, so
                // every caller after the first gets the same zzbde around zzj.
                o = zzaun.zzk;
                if (o == null) {
                    synchronized (zzaun.class) {
                        o = zzaun.zzk;
                        if (o == null) {
                            o = new zzbde(zzaun.zzj);
                            zzaun.zzk = (zzbfd<zzaun>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // Java runs static initializers top to bottom, so zzj is ready when zzJ receives it.
        zzbdk.zzJ(zzaun.class, zzaun.zzj);
    }
}
