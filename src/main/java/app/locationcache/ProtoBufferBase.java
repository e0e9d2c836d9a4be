package app.locationcache;

class ProtoBufferBase {
    final ProtoWriter writer = new ProtoWriter();

    /**
     * Clears the writer so that the next request starts from an empty buffer.
     */
    final void reset() {
        writer.clear();
    }
}
