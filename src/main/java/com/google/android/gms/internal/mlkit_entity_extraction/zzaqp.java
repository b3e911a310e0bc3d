/*
 * Has two ints and a zzbdp field filled by zzN(), with a static default zzh and a zzbde cached in
 * the volatile zzi. The zze method serves codes 1 to 7, and zzaqq holds zzaqp objects in two zzbdt
 * lists.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqp extends zzbdk<zzaqp, zzaql> implements zzbew {
    private static volatile zzbfd<zzaqp> zzi;

    private int zzb;

    private int zzf;

    /**
     * Field initializers run inside the constructor, so every instance, including the static zzh,
     * gets zzg from zzN().
     */
    private zzbdp zzg = zzN();
    static final zzaqp zzh = new zzaqp();

    private zzaqp() {
    }

    @Override // com.google.android.gms.internal.mlkit_entity_extraction.zzbdk
    protected final Object zze(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The third slot carries zzaqo.zzc(), which is passed with zzh into zzK.
                Object[] objects = {"", "", zzaqo.zzc(), ""};
                return zzbdk.zzK(zzh, "", objects);
            case 3:
                return new zzaqp();
            case 4:
                return new zzaql(null);
            case 5:
                return zzh;
            case 6:
                zzbfd parser = zzi;
                if (parser == null) {
                    synchronized (zzaqp.class) {
                        parser = zzi;
                        if (parser == null) {
                            parser = new zzbde(zzh);
                            zzi = parser;
                        }
                    }
                }
                return parser;
            default:
                return null;
        }
    }

    static {
        zzbdk.zzJ(zzaqp.class, zzh);
    }
}
