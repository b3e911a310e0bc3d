/*
 * Defines a message type nesting zzary, zzavi and zzasa messages beside an int. Its zze returns,
 * by ordinal, a new instance, a zzauz builder, the default zzi, a cached zzbde or a four-entry zzK
 * table. zzavi is the type with three ints and three zzc() entries in its table.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzava extends zzbdk<zzava, zzauz> implements zzbew {
    private static volatile zzbfd<zzava> zzj;
    static final zzava zzi = new zzava();

    private int zzb;
    private zzary zzg;
    private zzavi zzh;
    private zzasa zzf;

    private zzava() {
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // Cases are one below the ordinal. For example, an n of 3 runs case 2 and builds the table
        // passed to zzK with zzi.
        switch (n - 1) {
            case 3: {
                return new zzava();
            }
            case 2: {
                Object[] os = new Object[]{"", "", "", ""};
                return zzK(zzava.zzi, "", os);
            }
            case 5: {
                return zzava.zzi;
            }
            case 4: {
                return new zzauz(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // Re-reading zzj after acquiring the lock means a thread that waited finds the
                // stored zzbde and does not create a second one.
                o = zzava.zzj;
                if (o == null) {
                    synchronized (zzava.class) {
                        o = zzava.zzj;
                        if (o == null) {
                            o = new zzbde(zzava.zzi);
                            zzava.zzj = (zzbfd<zzava>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // This block follows zzi's declaration, so zzJ is called with a constructed instance.
        zzbdk.zzJ(zzava.class, zzava.zzi);
    }
}
