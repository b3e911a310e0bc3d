/*
 * Defines a message type with an int, a float and a String field. Its zze returns, by ordinal, a
 * fresh instance, a zzauh builder, the default zzh, a cached zzbde or a zzK field table. zzauk
 * holds one of these and zzaum keeps a list of them.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaui extends zzbdk<zzaui, zzauh> implements zzbew {
    private static volatile zzbfd<zzaui> zzi;
    static final zzaui zzh = new zzaui();

    private int zzb;
    private float zzf;
    private String zzg;

    private zzaui() {
        // The string starts out empty, so a new instance, including the default zzh, never carries
        // a null zzg.
        zzg = "";
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // For example, an n of 3 becomes case 2, which builds a three-entry table and passes it to
        // zzK along with the default zzh.
        switch (n - 1) {
            case 3: {
                return new zzaui();
            }
            case 2: {
                Object[] os = new Object[]{"", "", ""};
                return zzK(zzaui.zzh, "", os);
            }
            case 5: {
                return zzaui.zzh;
            }
            case 4: {
                return new zzauh(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // Double-checked creation: without the second read under the class lock, two
                // racing threads could each store their own zzbde in zzi.
                o = zzaui.zzi;
                if (o == null) {
                    synchronized (zzaui.class) {
                        o = zzaui.zzi;
                        if (o == null) {
                            o = new zzbde(zzaui.zzh);
                            zzaui.zzi = (zzbfd<zzaui>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // zzh is built by the earlier static initializer, so registration always sees a non-null
        // default.
        zzbdk.zzJ(zzaui.class, zzaui.zzh);
    }
}
