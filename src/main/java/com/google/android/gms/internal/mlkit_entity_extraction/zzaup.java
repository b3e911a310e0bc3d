/*
 * Defines a message type holding a nested zzauu and an int. Its zze returns, by ordinal, a fresh
 * instance, a zzauo builder, the default zzh, a cached zzbde or a zzK table whose entries include
 * zzara.zzc(). zzauu is the same nested type used by zzauw and zzauy.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaup extends zzbdk<zzaup, zzauo> implements zzbew {
    private static volatile zzbfd<zzaup> zzi;
    static final zzaup zzh = new zzaup();

    private int zzb;
    private zzauu zzf;
    private int zzg;

    private zzaup() {
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // An n of 3 becomes case 2, which builds the table with zzara.zzc() as its fourth element
        // and hands it to zzK with the default zzh.
        switch (n - 1) {
            case 3: {
                return new zzaup();
            }
            case 2: {
                Object[] os = new Object[]{"", "", "", zzara.zzc()};
                return zzK(zzaup.zzh, "", os);
            }
            case 5: {
                return zzaup.zzh;
            }
            case 4: {
                return new zzauo(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // The volatile zzi is checked once outside and once inside the class lock, so a
                // thread losing the race returns the winner's zzbde.
                o = zzaup.zzi;
                if (o == null) {
                    synchronized (zzaup.class) {
                        o = zzaup.zzi;
                        if (o == null) {
                            o = new zzbde(zzaup.zzh);
                            zzaup.zzi = (zzbfd<zzaup>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // This runs after zzh's initializer, so the registered default is never null.
        zzbdk.zzJ(zzaup.class, zzaup.zzh);
    }
}
