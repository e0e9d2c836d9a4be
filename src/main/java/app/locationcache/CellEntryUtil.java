package app.locationcache;

final class CellEntryUtil {

    /**
     * Writes the compact neighbour entry: area code, cell id and age in seconds.
     */
    static int createEntry(FlatBufferWriter writer, int areaCode, int cellId, short age) {
        // Slots are fixed by index, so the order of the adds below does not matter.
        writer.startTable(3);
        writer.addInt(1, cellId);
        writer.addInt(0, areaCode);
        // An age of 0 is left out of the buffer and reads back as 0.
        writer.addShort(2, age);
        return writer.endTable();
    }
}
