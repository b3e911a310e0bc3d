/*
 * Holds an int zzf, a boolean zzg, a String zzh and a bit word zzb, all package-private so zzaqu
 * can set them. zzaqv.zza() gets a zzaqu from the default zzi, and zze serves codes 1 to 7,
 * caching a zzbde in zzj.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaqv extends zzbdk<zzaqv, zzaqu> implements zzbew {
    private static volatile zzbfd<zzaqv> zzj;

    /**
     * Bits 1, 2 and 4 record that zzf, zzg and zzh were set. For example, setting zzf then zzh
     * leaves zzb = 1 | 4 = 5.
     */
    int zzb;
    boolean zzg;
    String zzh = "";
    int zzf;
    static final zzaqv zzi = new zzaqv();

    private zzaqv() {
    }

    /**
     * Obtains the zzaqu through zzF() on the shared default zzi, whose setters then fill in zzaqv
     * fields.
     */
    public static zzaqu zza() {
        return zzi.zzF();
    }

    @Override // com.google.android.gms.internal.mlkit_entity_extraction.zzbdk
    protected final Object zze(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // zzasx.zzc() sits in the third slot; zzaqu.zza likewise stores entitySource.zza()
                // from a zzasx into the int zzf.
                Object[] objects = {"", "", zzasx.zzc(), "", ""};
                return zzbdk.zzK(zzi, "", objects);
            case 3:
                return new zzaqv();
            case 4:
                return new zzaqu(null);
            case 5:
                return zzi;
            case 6:
                zzbfd parser = zzj;
                if (parser == null) {
                    synchronized (zzaqv.class) {
                        parser = zzj;
                        if (parser == null) {
                            parser = new zzbde(zzi);
                            zzj = parser;
                        }
                    }
                }
                return parser;
            default:
                return null;
        }
    }

    static {
        zzbdk.zzJ(zzaqv.class, zzi);
    }
}
