/*
 * Defines a message type combining a list of zzatk with nested zzasa, zzauu and zzary messages.
 * Its zze returns, by ordinal, a fresh instance, a zzauv builder, the default zzj, a cached zzbde
 * or a zzK table. The table's zzatk.class entry matches the list's element type.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzauw extends zzbdk<zzauw, zzauv> implements zzbew {
    private static volatile zzbfd<zzauw> zzk;
    static final zzauw zzj = new zzauw();

    private int zzb;
    private zzbdt<zzatk> zzi;
    private zzasa zzf;
    private zzauu zzh;
    private zzary zzg;

    private zzauw() {
        // Setting the list in the constructor gives every instance, the default zzj included, a
        // value from zzR() before zze can return it.
        zzi = zzR();
    }

    // Dispatches the generated-message operations by ordinal.
    @Override
    protected final Object zze(final int n, Object o, final Object o2) {
        // For example, an n of 5 yields case 4, which returns a new zzauv built with a null
        // argument.
        switch (n - 1) {
            case 3: {
                return new zzauw();
            }
            case 2: {
                Object[] os = new Object[]{"", "", "", "", "", zzatk.class};
                return zzK(zzauw.zzj, "", os);
            }
            case 5: {
                return zzauw.zzj;
            }
            case 4: {
                return new zzauv(null);
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 6: {
                // The second null check under the class lock keeps zzk from being overwritten when
                // two threads enter this case together.
                o = zzauw.zzk;
                if (o == null) {
                    synchronized (zzauw.class) {
                        o = zzauw.zzk;
                        if (o == null) {
                            o = new zzbde(zzauw.zzj);
                            zzauw.zzk = (zzbfd<zzauw>) o;
                        }
                    }
                }
                return o;
            }
        }
        return null;
    }

    static {
        // zzj already exists at this point, because static fields initialize before this later
        // block.
        zzbdk.zzJ(zzauw.class, zzauw.zzj);
    }
}
