/*
 * Final zzbdk subclass that wraps a zzaow in zzf together with an int and a zzaqx. Its default
 * comes into being at class load through zzbdk.zzJ, and zze dispatches numbered requests to
 * descriptor, instance, zzaou, default or cached-parser results.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaox extends zzbdk<zzaox, zzaou> implements zzbew {
    static final zzaox zzi;
    private static volatile zzbfd<zzaox> zzj;
    private int zzb;
    private zzaow zzf;
    private int zzg;
    private zzaqx zzh;

    static {
        zzbdk.zzJ(zzaox.class, zzi = new zzaox());
    }

    private zzaox() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                return zzK(zzi, "", new java.lang.Object[]{"", "", "", ""});
            case 3:
                return new zzaox();
            case 4:
                return new zzaou(null);
            case 5:
                // Returns the same object that was registered with zzJ.
                return zzi;
            case 6:
                zzbfd<zzaox> parser = zzj;
                // Checking for null outside the lock keeps the common path unsynchronized once zzj
                // is set.
                if (parser == null) {
                    synchronized (zzaox.class) {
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
