/*
 * Final zzbdk subclass with a zzasa, a zzapp and a zzary, laid out like zzapk and zzapt. The
 * default is registered with zzbdk.zzJ as the class loads, and zze serves the descriptor, fresh
 * instances, a zzapq, the default, or one shared zzbde.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapr extends zzbdk<zzapr, zzapq> implements zzbew {
    static final zzapr zzi;
    private static volatile zzbfd<zzapr> zzj;
    private int zzb;
    private zzasa zzf;
    private zzapp zzg;
    private zzary zzh;

    static {
        zzbdk.zzJ(zzapr.class, zzi = new zzapr());
    }

    private zzapr() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                return zzK(zzi, "", new java.lang.Object[]{"", "", "", ""});
            case 3:
                return new zzapr();
            case 4:
                // A new zzapq on each call, given null as its only argument.
                return new zzapq(null);
            case 5:
                return zzi;
            case 6:
                zzbfd<zzapr> parser = zzj;
                if (parser == null) {
                    synchronized (zzapr.class) {
                        // This second read inside the lock stops two threads that both saw null
                        // from each making a parser.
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
            default:
                return null;
        }
    }
}
