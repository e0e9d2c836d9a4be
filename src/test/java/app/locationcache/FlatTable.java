/*
 * Reads a finished FlatBuffers buffer back for the tests. root finds the top table, table and
 * element follow offsets into nested tables and vectors, and the scalar getters read by slot. Any
 * slot the writer left out reads as 0, which matches the writer dropping values equal to 0.
 */
package app.locationcache;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a finished buffer back by slot, with FlatBuffers' own table reading.
 */
final class FlatTable extends Table {

    private FlatTable(ByteBuffer buffer, int position) {
        __reset(position, buffer);
    }

    static FlatTable root(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The first four bytes hold the root table's offset, read little-endian because
        // FlatBuffers stores data that way.
        return new FlatTable(buffer, buffer.getInt(0));
    }

    private int field(int slot) {
        // The vtable starts with two 2-byte size fields, so slot n's entry sits at 4 + 2n.
        // __offset returns 0 for a slot that is absent.
        int offset = __offset(4 + 2 * slot);
        return offset == 0 ? 0 : bb_pos + offset;
    }

    boolean has(int slot) {
        return field(slot) != 0;
    }

    long getLong(int slot) {
        return has(slot) ? bb.getLong(field(slot)) : 0L;
    }

    int getInt(int slot) {
        return has(slot) ? bb.getInt(field(slot)) : 0;
    }

    short getShort(int slot) {
        return has(slot) ? bb.getShort(field(slot)) : 0;
    }

    byte getByte(int slot) {
        return has(slot) ? bb.get(field(slot)) : 0;
    }

    String getString(int slot) {
        return __string(field(slot));
    }

    FlatTable table(int slot) {
        return new FlatTable(bb, __indirect(field(slot)));
    }

    int length(int slot) {
        return __vector_len(__offset(4 + 2 * slot));
    }

    FlatTable element(int slot, int index) {
        return new FlatTable(bb, __indirect(__vector(__offset(4 + 2 * slot)) + 4 * index));
    }
}
