/*
 * Checks that the extraction-message builders copy scalars, lists of longs and entry lists into
 * each built message. A builder stays usable after build and keeps everything added so far. Built
 * lists refuse changes. One test also sets fields on zzaqv through its builder and reads them
 * back.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

/** Builds the entity-extraction messages through their builders; a second build leaves the first as it was. */
public class MessageBuildersTest {

    @Test
    public void resultHoldsWhatWasSetAndStaysAfterAnotherBuild() {
        ExtractionSpan span = ExtractionSpan.newBuilder().build();
        ExtractionResultBuilder builder = ExtractionResult.newBuilder().addEntry(span)
                .addFirstValue(3L).addFirstValue(4L).addSecondValue(9L).setFirstScalar(7L).setSecondScalar(8L);
        ExtractionResult first = builder.build();
        assertEquals(7L, first.firstScalar);
        assertEquals(8L, first.secondScalar);
        assertSame(span, first.entries.get(0));
        assertEquals(Arrays.asList(3L, 4L), first.firstValues);
        assertEquals(Long.valueOf(9L), first.secondValues.get(0));

        // The builder still holds 3 and 4, so adding 5 gives second three first values, while
        // first keeps 7 and its two values.
        ExtractionResult second = builder.setFirstScalar(70L).addFirstValue(5L).build();
        assertNotSame(first, second);
        assertEquals(70L, second.firstScalar);
        assertEquals(3, second.firstValues.size());
        assertEquals(7L, first.firstScalar);
        assertEquals(2, first.firstValues.size());
    }

    @Test
    public void configAndFlagsMessageHoldWhatWasSet() {
        ExtractionEntry entry = ExtractionEntry.newBuilder().build();
        ExtractionConfigBuilder builder = ExtractionConfig.newBuilder().addEntry(entry).setFirstScalar(1L).setSecondScalar(2L);
        ExtractionConfig first = builder.build();
        ExtractionConfig second = builder.setSecondScalar(20L).build();
        assertSame(entry, first.entries.get(0));
        assertEquals(2L, first.secondScalar);
        assertEquals(20L, second.secondScalar);

        // The test expects zzb(true) to land in zzg and zzc("x") in zzh of the built message.
        zzaqv flags = zzaqv.zza().zza(zzasx.zza).zzb(true).zzc("x").build();
        assertTrue(flags.zzg);
        assertEquals("x", flags.zzh);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void builtListsCannotChange() {
        // Adding to a built message's list must throw the exception the annotation expects.
        ExtractionResult.newBuilder().addFirstValue(1L).build().firstValues.add(2L);
    }
}
