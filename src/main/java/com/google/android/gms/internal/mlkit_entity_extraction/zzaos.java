/*
 * Final zzbdk subclass holding an int, a boolean, a zzary and a zzavi, and wrapped by zzaot as its
 * zzf field. Class loading creates the default and registers it through zzbdk.zzJ; zze then routes
 * numbered requests to descriptor building, construction, zzaor creation, the default, or a lazily
 * cached zzbde.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaos extends zzbdk<zzaos, zzaor> implements zzbew {
    static final zzaos zzj;
    private static volatile zzbfd<zzaos> zzk;
    private int zzb;
    private int zzf;
    private boolean zzg;
    private zzary zzh;
    private zzavi zzi;

    static {
        zzbdk.zzJ(zzaos.class, zzj = new zzaos());
    }

    private zzaos() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                // zzara.zzc() is called on every descriptor request, and its result sits third in
                // the array.
                return zzK(zzj, "", new java.lang.Object[]{"", "", zzara.zzc(), "", "", ""});
            case 3:
                return new zzaos();
            case 4:
                return new zzaor(null);
            case 5:
                return zzj;
            case 6:
                zzbfd<zzaos> parser = zzk;
                if (parser == null) {
                    synchronized (zzaos.class) {
                        parser = zzk;
                        if (parser == null) {
                            parser = new zzbde<>(zzj);
                            zzk = parser;
                        }
                    }
                }
                return parser;
            case 0:
                // Method 1 lands here and always yields the byte 1.
                return java.lang.Byte.valueOf((byte) 1);
            default:
                return null;
        }
    }
}
