/*
 * Final zzbdk subclass with an int, two booleans and a zzary, wrapped by zzapb as its zzf field.
 * The default instance is created and registered with zzbdk.zzJ as the class loads, and zze
 * answers numbered requests for the descriptor, new objects, a zzaoz, the default, or a single
 * cached zzbde.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapa extends zzbdk<zzapa, zzaoz> implements zzbew {
    static final zzapa zzj;
    private static volatile zzbfd<zzapa> zzk;
    private int zzb;
    private int zzf;
    private boolean zzg;
    private boolean zzh;
    private zzary zzi;

    static {
        zzbdk.zzJ(zzapa.class, zzj = new zzapa());
    }

    private zzapa() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                // Six entries, the third being the zzara.zzc() result computed on each call.
                return zzK(zzj, "", new java.lang.Object[]{"", "", zzara.zzc(), "", "", ""});
            case 3:
                return new zzapa();
            case 4:
                return new zzaoz(null);
            case 5:
                return zzj;
            case 6:
                zzbfd<zzapa> parser = zzk;
                if (parser == null) {
                    synchronized (zzapa.class) {
                        parser = zzk;
                        if (parser == null) {
                            parser = new zzbde<>(zzj);
                            zzk = parser;
                        }
                    }
                }
                return parser;
            case 0:
                // Request number 1 maps here.
                return java.lang.Byte.valueOf((byte) 1);
            default:
                return null;
        }
    }
}
