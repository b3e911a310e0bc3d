/*
 * Final zzbdk subclass with two int fields, held as zzg by zzapk, zzapr and zzapt. Its default is
 * registered at class load; zze maps request numbers to the descriptor, a new zzapp or zzapl, the
 * default, or a single lazily built parser.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapp extends zzbdk<zzapp, zzapl> implements zzbew {
    static final zzapp zzh;
    private static volatile zzbfd<zzapp> zzi;
    private int zzb;
    private int zzf;
    private int zzg;

    static {
        zzbdk.zzJ(zzapp.class, zzh = new zzapp());
    }

    private zzapp() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                // Here the last entry is zzapo.zzc(), not zzara.zzc() as in zzapd.
                return zzK(zzh, "", new java.lang.Object[]{"", "", "", zzapo.zzc()});
            case 3:
                return new zzapp();
            case 4:
                return new zzapl(null);
            case 5:
                return zzh;
            case 6:
                zzbfd<zzapp> parser = zzi;
                if (parser == null) {
                    synchronized (zzapp.class) {
                        parser = zzi;
                        if (parser == null) {
                            parser = new zzbde<>(zzh);
                            zzi = parser;
                        }
                    }
                }
                return parser;
            case 0:
                // Method 1 returns the byte 1, while method 2 reaches the default branch and gets
                // null.
                return java.lang.Byte.valueOf((byte) 1);
            default:
                return null;
        }
    }
}
