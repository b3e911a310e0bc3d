/*
 * Defines a message type whose only behaviour is zze, which turns an ordinal into one of these
 * results: a fresh instance, a zzauc builder, the shared default zzl, a lazily cached zzbde, or a
 * field table passed to zzK. It nests a zzauf, keeps a list of zzawd and holds a zzbdq constant
 * keyed by Integer. The static block registers zzl with zzbdk when the class loads.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaud extends zzbdk<zzaud, zzauc> implements zzbew {
    private static volatile zzbfd<zzaud> zzm;
    /**
     * Built once at class load. Its Integer-to-zzara typing matches the zzara.zzc() entry that
     * case 2 places in the field table.
     */
    private static final zzbdq<Integer, zzara> zzh = new zzaub();
    static final zzaud zzl = new zzaud();

    private int zzb;
    private zzbdp zzg = zzN();
    /**
     * Set through the inherited zzR() in the field initializer, so each instance, the default zzl
     * included, has its list before zze can return it.
     */
    private zzbdt<zzawd> zzk = zzR();
    private long zzj;
    private zzauf zzf;
    private long zzi;

    private zzaud() {
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // Ordinals start at 1, so an n of 4 lands on case 3 and yields a new instance. Any n
        // outside 1 to 7 falls through to the final null.
        switch (n - 1) {
            case 3: {
                return new zzaud();
            }
            case 2: {
                Object[] os = new Object[]{"", "", "", zzara.zzc(), "", "", "", zzawd.class};
                return zzK(zzaud.zzl, "", os);
            }
            case 5: {
                return zzaud.zzl;
            }
            case 4: {
                return new zzauc(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // The first read of volatile zzm lets callers skip the lock once the value is set.
                // The second read inside the lock stops a thread that lost the race from replacing
                // the zzbde another thread already stored.
                o = zzaud.zzm;
                if (o == null) {
                    synchronized (zzaud.class) {
                        o = zzaud.zzm;
                        if (o == null) {
                            o = new zzbde(zzaud.zzl);
                            zzaud.zzm = (zzbfd<zzaud>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // Static initializers run in textual order, so zzl is already constructed when it is
        // handed to zzJ.
        zzbdk.zzJ(zzaud.class, zzaud.zzl);
    }
}
