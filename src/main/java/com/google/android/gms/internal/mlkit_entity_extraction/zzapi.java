/*
 * Final zzbdk subclass with two zzatf fields, a long and a zzbdp, plus a static zzbdq from Integer
 * to zzara. Static fields initialize in source order, so zzi and zzk exist before the static block
 * registers zzk; zze then serves the descriptor, instances, a zzaph, the default and a cached
 * parser.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzapi extends zzbdk<zzapi, zzaph> implements zzbew {
    private static final zzbdq<java.lang.Integer, zzara> zzi = new zzapg();
    static final zzapi zzk = new zzapi();
    private static volatile zzbfd<zzapi> zzl;
    private int zzb;
    private zzatf zzf;
    private zzatf zzg;
    private long zzj;
    /**
     * Each construction, including the default and every case 3 instance, sets zzh from one zzN()
     * call.
     */
    private zzbdp zzh = zzN();

    static {
        zzbdk.zzJ(zzapi.class, zzk);
    }

    private zzapi() {
    }

    @Override
    protected final java.lang.Object zze(int method, java.lang.Object arg1, java.lang.Object arg2) {
        // Selects the requested operation; unknown ones yield null.
        switch (method - 1) {
            case 2:
                // zzara.zzc() is fifth of the six entries here.
                return zzK(zzk, "", new java.lang.Object[]{"", "", "", "", zzara.zzc(), ""});
            case 3:
                return new zzapi();
            case 4:
                return new zzaph(null);
            case 5:
                return zzk;
            case 6:
                zzbfd<zzapi> parser = zzl;
                if (parser == null) {
                    synchronized (zzapi.class) {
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
