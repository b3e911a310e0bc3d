/*
 * Defines a message type combining a list of zzavq, three ints and a nested zzasa. Its zze
 * returns, by ordinal, a fresh instance, a zzavl builder, the default zzk, a cached zzbde or a zzK
 * table. That table pairs zzavq.class with the list and includes zzavo.zzc().
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzavr extends zzbdk<zzavr, zzavl> implements zzbew {
    private static volatile zzbfd<zzavr> zzl;
    static final zzavr zzk = new zzavr();

    private int zzb;
    private zzbdt<zzavq> zzg;
    private int zzh;
    private zzasa zzf;
    private int zzi;
    private int zzj;

    private zzavr() {
        // Set in the constructor, so every instance, including the default zzk, has a list from
        // zzR() before zze hands one out.
        zzg = zzR();
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // For example, an n of 3 gives case 2, which builds the eight-entry table and passes it to
        // zzK with zzk.
        switch (n - 1) {
            case 3: {
                return new zzavr();
            }
            case 2: {
                Object[] os = new Object[]{"", "", "", zzavq.class, "", zzavo.zzc(), "", ""};
                return zzK(zzavr.zzk, "", os);
            }
            case 5: {
                return zzavr.zzk;
            }
            case 4: {
                return new zzavl(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // Only a thread that still finds zzl null inside the lock creates the zzbde, so
                // concurrent first calls end up sharing it.
                o = zzavr.zzl;
                if (o == null) {
                    synchronized (zzavr.class) {
                        o = zzavr.zzl;
                        if (o == null) {
                            o = new zzbde(zzavr.zzk);
                            zzavr.zzl = (zzbfd<zzavr>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // zzk exists by now because the static field above initializes first.
        zzbdk.zzJ(zzavr.class, zzavr.zzk);
    }
}
