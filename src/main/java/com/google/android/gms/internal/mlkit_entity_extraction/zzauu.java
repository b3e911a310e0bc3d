/*
 * Defines a message type with two booleans, two ints, a float and a nested zzatf. Its zze maps an
 * ordinal to a new instance, a zzauq builder, the default zzl, a cached zzbde or a zzK table that
 * includes zzaut.zzc(). zzaup, zzauw and zzauy each embed this type.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzauu extends zzbdk<zzauu, zzauq> implements zzbew {
    private static volatile zzbfd<zzauu> zzm;
    static final zzauu zzl = new zzauu();

    private int zzb;
    private boolean zzg;
    private int zzi;
    private zzatf zzk;
    private boolean zzh;
    private int zzf;
    private float zzj;

    private zzauu() {
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // Because of the minus one, an n of 7 reaches case 6 and an n of 4 reaches case 3. Values
        // outside 1 to 7 return null from the last line.
        switch (n - 1) {
            case 3: {
                return new zzauu();
            }
            case 2: {
                // zzaut.zzc() sits third among eight entries, and the table is passed along with
                // the shared default zzl.
                Object[] os = new Object[]{"", "", zzaut.zzc(), "", "", "", "", ""};
                return zzK(zzauu.zzl, "", os);
            }
            case 5: {
                return zzauu.zzl;
            }
            case 4: {
                return new zzauq(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // Only the thread that still sees null after taking the lock creates the zzbde,
                // and the volatile write publishes it to later readers.
                o = zzauu.zzm;
                if (o == null) {
                    synchronized (zzauu.class) {
                        o = zzauu.zzm;
                        if (o == null) {
                            o = new zzbde(zzauu.zzl);
                            zzauu.zzm = (zzbfd<zzauu>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // zzl is initialized by the line above in textual order, so zzJ gets a constructed
        // instance.
        zzbdk.zzJ(zzauu.class, zzauu.zzl);
    }
}
