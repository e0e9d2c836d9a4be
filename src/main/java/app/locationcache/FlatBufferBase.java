package app.locationcache;

class FlatBufferBase {
    /**
     * Each holder owns one writer and reuses it after reset.
     */
    final FlatBufferWriter writer = new FlatBufferWriter();

    /**
     * Clears the writer so that the next request starts from an empty buffer.
     */
    final void reset() {
        writer.clear();
    }
}
