/*
 * Defines a message type holding an int, a float and a nested zzatf. Its zze maps an ordinal to a
 * new instance, a zzaue builder, the shared default zzi, a cached zzbde or a zzK field table.
 * zzaud embeds this type as its zzf field.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzauf extends zzbdk<zzauf, zzaue> implements zzbew {
    private static volatile zzbfd<zzauf> zzj;
    static final zzauf zzi = new zzauf();

    private int zzb;
    private int zzf;
    private zzatf zzh;
    private float zzg;

    private zzauf() {
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // The argument is shifted down by one, so an n of 6 reaches case 5 and returns the shared
        // zzi itself rather than a copy. o2 is never read.
        switch (n - 1) {
            case 3: {
                return new zzauf();
            }
            case 2: {
                Object[] os = new Object[]{"", "", "", ""};
                return zzK(zzauf.zzi, "", os);
            }
            case 5: {
                return zzauf.zzi;
            }
            case 4: {
                return new zzaue(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // This case reuses parameter o as a scratch variable, so the caller's value is
                // ignored. zzj is assigned only inside the lock and only while it is still null,
                // so later calls all get the same zzbde.
                o = zzauf.zzj;
                if (o == null) {
                    synchronized (zzauf.class) {
                        o = zzauf.zzj;
                        if (o == null) {
                            o = new zzbde(zzauf.zzi);
                            zzauf.zzj = (zzbfd<zzauf>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // This block follows zzi's initializer, so zzJ receives a built default instance rather
        // than null.
        zzbdk.zzJ(zzauf.class, zzauf.zzi);
    }
}
