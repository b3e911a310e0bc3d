/*
 * Defines a message type nesting one zzary and one zzasa beside an int. Its zze returns, by
 * ordinal, a new instance, a zzavj builder, the default zzh, a cached zzbde or a three-entry zzK
 * table. It holds the same nested types as zzava, minus the zzavi.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzavk extends zzbdk<zzavk, zzavj> implements zzbew {
    private static volatile zzbfd<zzavk> zzi;
    static final zzavk zzh = new zzavk();

    private int zzb;
    private zzary zzg;
    private zzasa zzf;

    private zzavk() {
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // Subtracting one maps n to a case. For example, an n of 5 gives case 4 and a new zzavj.
        switch (n - 1) {
            case 3: {
                return new zzavk();
            }
            case 2: {
                Object[] os = new Object[]{"", "", ""};
                return zzK(zzavk.zzh, "", os);
            }
            case 5: {
                return zzavk.zzh;
            }
            case 4: {
                return new zzavj(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // The volatile zzi is read before and after locking, so the lock is taken only
                // until the zzbde exists and never replaces it afterwards.
                o = zzavk.zzi;
                if (o == null) {
                    synchronized (zzavk.class) {
                        o = zzavk.zzi;
                        if (o == null) {
                            o = new zzbde(zzavk.zzh);
                            zzavk.zzi = (zzbfd<zzavk>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // Registration follows the default's initializer, so zzh is non-null here.
        zzbdk.zzJ(zzavk.class, zzavk.zzh);
    }
}
