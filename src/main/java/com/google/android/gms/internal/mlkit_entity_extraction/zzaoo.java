/*
 * Final zzbdk subclass with one static default instance, registered with zzbdk.zzJ at class load;
 * zze answers numbered requests for its zzK descriptor, new instances, a zzaon, the default, or a
 * shared zzbde parser.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaoo extends zzbdk<zzaoo, zzaon> implements zzbew {
    static final zzaoo zzk;
    private static volatile zzbfd<zzaoo> zzl;
    private int zzb;
    private int zzf;
    private boolean zzg;
    private boolean zzh;
    private zzary zzi;
    private zzauu zzj;

    static {
        zzbdk.zzJ(zzaoo.class, zzk = new zzaoo());
    }

    private zzaoo() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                return zzK(zzk, "", new java.lang.Object[]{"", "", zzara.zzc(), "", "", "", ""});
            case 3:
                return new zzaoo();
            case 4:
                return new zzaon(null);
            case 5:
                return zzk;
            case 6:
                // The volatile field is read once into a local, then rechecked under the class
                // lock, so callers that race share one zzbde.
                zzbfd<zzaoo> parser = zzl;
                if (parser == null) {
                    synchronized (zzaoo.class) {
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
