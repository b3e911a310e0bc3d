/*
 * Defines a message type holding three ints besides zzb. Its zze returns, by ordinal, a fresh
 * instance, a zzavb builder, the default zzi, a cached zzbde or a zzK table. That table includes
 * zzave.zzc() once and zzavh.zzc() twice. zzava nests this type as its zzh field.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzavi extends zzbdk<zzavi, zzavb> implements zzbew {
    private static volatile zzbfd<zzavi> zzj;
    static final zzavi zzi = new zzavi();

    private int zzb;
    private int zzf;
    private int zzg;
    private int zzh;

    private zzavi() {
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // An n of 1 gives case 0 and the byte 1, and an n of 2 gives case 1 and null. Both ignore
        // o and o2.
        switch (n - 1) {
            case 3: {
                return new zzavi();
            }
            case 2: {
                // zzave.zzc() and zzavh.zzc() are interleaved with the other entries at positions
                // three, five and seven of the seven.
                Object[] os = new Object[]{"", "", zzave.zzc(), "", zzavh.zzc(), "", zzavh.zzc()};
                return zzK(zzavi.zzi, "", os);
            }
            case 5: {
                return zzavi.zzi;
            }
            case 4: {
                return new zzavb(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // zzj is set only under the class lock after a second null check, so all later
                // calls share one zzbde.
                o = zzavi.zzj;
                if (o == null) {
                    synchronized (zzavi.class) {
                        o = zzavi.zzj;
                        if (o == null) {
                            o = new zzbde(zzavi.zzi);
                            zzavi.zzj = (zzbfd<zzavi>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // zzi is already built when this block runs, because static initializers execute in source
        // order.
        zzbdk.zzJ(zzavi.class, zzavi.zzi);
    }
}
