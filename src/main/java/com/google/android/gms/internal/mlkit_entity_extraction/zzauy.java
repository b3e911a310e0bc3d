/*
 * Defines a message type holding two longs, an int, a nested zzauu and a list of zzawd. Its zze
 * returns, by ordinal, a fresh instance, a zzaux builder, the default zzk, a cached zzbde or a zzK
 * table. That table has the same layout as zzaud's: zzara.zzc() fourth and zzawd.class last.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzauy extends zzbdk<zzauy, zzaux> implements zzbew {
    private static volatile zzbfd<zzauy> zzl;
    static final zzauy zzk = new zzauy();

    private int zzb;
    private long zzh;
    private long zzi;
    private zzauu zzf;
    private int zzg;
    /**
     * Initialized through zzR() in the field initializer, so the list is set before the
     * constructor body runs and on the shared default too.
     */
    private zzbdt<zzawd> zzj = zzR();

    private zzauy() {
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // An n of 6 maps to case 5 and returns the shared zzk itself, so callers receive the same
        // object each time.
        switch (n - 1) {
            case 3: {
                return new zzauy();
            }
            case 2: {
                Object[] os = new Object[]{"", "", "", zzara.zzc(), "", "", "", zzawd.class};
                return zzK(zzauy.zzk, "", os);
            }
            case 5: {
                return zzauy.zzk;
            }
            case 4: {
                return new zzaux(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // Double-checked creation on volatile zzl: the first caller builds the zzbde under
                // the lock, and later callers return it without locking.
                o = zzauy.zzl;
                if (o == null) {
                    synchronized (zzauy.class) {
                        o = zzauy.zzl;
                        if (o == null) {
                            o = new zzbde(zzauy.zzk);
                            zzauy.zzl = (zzbfd<zzauy>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // zzk is constructed by the earlier static initializer, so registration sees a real
        // default.
        zzbdk.zzJ(zzauy.class, zzauy.zzk);
    }
}
