/*
 * Defines a message type that wraps one nested zzaui plus an int. Its zze dispatches by ordinal to
 * a new instance, a zzauj builder, the default zzg, a cached zzbde or a two-entry zzK table. zzaun
 * stores one of these as its zzh field.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzauk extends zzbdk<zzauk, zzauj> implements zzbew {
    private static volatile zzbfd<zzauk> zzh;
    static final zzauk zzg = new zzauk();

    private int zzb;
    private zzaui zzf;

    private zzauk() {
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // Subtracting one maps ordinals 1 to 7 onto cases 0 to 6. For example, an n of 5 gives
        // case 4 and a new zzauj built with a null argument.
        switch (n - 1) {
            case 3: {
                return new zzauk();
            }
            case 2: {
                Object[] os = new Object[]{"", ""};
                return zzK(zzauk.zzg, "", os);
            }
            case 5: {
                return zzauk.zzg;
            }
            case 4: {
                return new zzauj(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // The volatile field is read again after the lock is taken, so only the first
                // thread to find it null creates the zzbde.
                o = zzauk.zzh;
                if (o == null) {
                    synchronized (zzauk.class) {
                        o = zzauk.zzh;
                        if (o == null) {
                            o = new zzbde(zzauk.zzg);
                            zzauk.zzh = (zzbfd<zzauk>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // Textual order of static initialization guarantees that zzg exists before zzJ is called
        // with it.
        zzbdk.zzJ(zzauk.class, zzauk.zzg);
    }
}
