/*
 * Final zzbdk subclass that nests a zzaoo in zzf beside an int and a zzaqx; the default instance
 * is registered at class load, and zze serves the descriptor, new instances, a zzaom, the default,
 * or one cached parser.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaop extends zzbdk<zzaop, zzaom> implements zzbew {
    static final zzaop zzi;
    private static volatile zzbfd<zzaop> zzj;
    private int zzb;
    private zzaoo zzf;
    private int zzg;
    private zzaqx zzh;

    static {
        zzbdk.zzJ(zzaop.class, zzi = new zzaop());
    }

    private zzaop() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                // Unlike zzaoo, this entry array holds four entries and no zzara.zzc() result.
                return zzK(zzi, "", new java.lang.Object[]{"", "", "", ""});
            case 3:
                return new zzaop();
            case 4:
                return new zzaom(null);
            case 5:
                return zzi;
            case 6:
                zzbfd<zzaop> parser = zzj;
                if (parser == null) {
                    synchronized (zzaop.class) {
                        parser = zzj;
                        if (parser == null) {
                            // The single parser is built around the default zzi and stored in the
                            // volatile zzj for later calls.
                            parser = new zzbde<>(zzi);
                            zzj = parser;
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
