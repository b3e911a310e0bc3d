/*
 * Combines an int, zzasa and zzatf references, a long, and two zzbdt lists typed to zzaqp, with a
 * static default zzk and a lazily cached zzbde in zzl. All access goes through the zze code
 * switch, and zzk is registered with zzbdk.zzJ at class load.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqq extends zzbdk<zzaqq, zzaqk> implements zzbew {
    private static volatile zzbfd<zzaqq> zzl;

    private int zzb;

    private zzasa zzf;

    private zzatf zzg;

    private long zzj;

    /**
     * Both list fields are filled by zzR() at construction, so each new zzaqq, zzk included,
     * starts with its own pair from that call.
     */
    private zzbdt<zzaqp> zzh = zzR();

    private zzbdt<zzaqp> zzi = zzR();
    static final zzaqq zzk = new zzaqq();

    private zzaqq() {
    }

    @Override // com.google.android.gms.internal.mlkit_entity_extraction.zzbdk
    protected final Object zze(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // zzaqp.class appears twice in this array, and zzaqp is also the element type of
                // both zzbdt fields.
                Object[] objects = {"", "", "", "", zzaqp.class, "", zzaqp.class, ""};
                return zzbdk.zzK(zzk, "", objects);
            case 3:
                return new zzaqq();
            case 4:
                return new zzaqk(null);
            case 5:
                return zzk;
            case 6:
                zzbfd parser = zzl;
                if (parser == null) {
                    synchronized (zzaqq.class) {
                        parser = zzl;
                        if (parser == null) {
                            parser = new zzbde(zzk);
                            zzl = parser;
                        }
                    }
                }
                return parser;
            default:
                return null;
        }
    }

    static {
        zzbdk.zzJ(zzaqq.class, zzk);
    }
}
