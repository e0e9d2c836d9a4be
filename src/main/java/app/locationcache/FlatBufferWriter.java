package app.locationcache;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The buffer builder with the two-argument slot forms that the encoder uses. A value equal to
 * the default 0 is left out, and the reader sees it as 0.
 */
final class FlatBufferWriter extends FlatBufferBuilder {

    final void addLong(int slot, long value) {
        // With a default of 0, a zero value is skipped unless the builder forces defaults.
        addLong(slot, value, 0L);
    }

    final void addInt(int slot, int value) {
        addInt(slot, value, 0);
    }

    final void addShort(int slot, short value) {
        addShort(slot, value, 0);
    }

    final void addByte(int slot, byte value) {
        addByte(slot, value, 0);
    }

    /**
     * Offset 0 stands for no table or vector, so that slot stays absent.
     */
    final void addOffsetField(int slot, int offset) {
        addOffset(slot, offset, 0);
    }
}
