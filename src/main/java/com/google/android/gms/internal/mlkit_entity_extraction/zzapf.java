/*
 * Final zzbdk subclass whose fields are a zzasa, a zzatf, a long, a float and a zzary. The default
 * is created and registered with zzbdk.zzJ in the static block, and zze answers numbered requests
 * with the descriptor, a new zzapf or zzape, the default, or one shared parser.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapf extends zzbdk<zzapf, zzape> implements zzbew {
    static final zzapf zzk;
    private static volatile zzbfd<zzapf> zzl;
    private int zzb;
    private zzasa zzf;
    private zzatf zzg;
    private long zzh;
    private float zzi;
    private zzary zzj;

    static {
        zzbdk.zzJ(zzapf.class, zzk = new zzapf());
    }

    private zzapf() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                // No zzara.zzc() value appears here; the array has six entries.
                return zzK(zzk, "", new java.lang.Object[]{"", "", "", "", "", ""});
            case 3:
                return new zzapf();
            case 4:
                return new zzape(null);
            case 5:
                return zzk;
            case 6:
                zzbfd<zzapf> parser = zzl;
                if (parser == null) {
                    // Locking on the class object serializes first-time parser creation.
                    synchronized (zzapf.class) {
                        parser = zzl;
                        if (parser == null) {
                            parser = new zzbde<>(zzk);
                            zzl = parser;
                        }
                    }
                }
                return parser;
            case 0:
                return java.lang.Byte.valueOf((byte) 1);
            default:
                return null;
        }
    }
}
