/*
 * Final zzbdk subclass with an int, a boolean and a zzary, nested by zzaox in its zzf field. The
 * static block builds the default and passes it to zzbdk.zzJ; zze maps request numbers to the
 * descriptor, instances, a zzaov, the default, or a lazily made parser.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaow extends zzbdk<zzaow, zzaov> implements zzbew {
    static final zzaow zzi;
    private static volatile zzbfd<zzaow> zzj;
    private int zzb;
    private int zzf;
    private boolean zzg;
    private zzary zzh;

    static {
        zzbdk.zzJ(zzaow.class, zzi = new zzaow());
    }

    private zzaow() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                // This descriptor array has five entries, with the zzara.zzc() result third.
                return zzK(zzi, "", new java.lang.Object[]{"", "", zzara.zzc(), "", ""});
            case 3:
                return new zzaow();
            case 4:
                return new zzaov(null);
            case 5:
                return zzi;
            case 6:
                zzbfd<zzaow> parser = zzj;
                if (parser == null) {
                    synchronized (zzaow.class) {
                        parser = zzj;
                        if (parser == null) {
                            parser = new zzbde<>(zzi);
                            zzj = parser;
                        }
                    }
                }
                return parser;
            case 0:
                return java.lang.Byte.valueOf((byte) 1);
            // Request numbers below 1, above 7, or equal to 2 end here and return null.
            default:
                return null;
        }
    }
}
