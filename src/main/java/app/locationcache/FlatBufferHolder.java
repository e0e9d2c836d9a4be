/*
 * A final subclass of FlatBufferBase that adds nothing; it carries the shared writer and its
 * reset.
 */
package app.locationcache;

final class FlatBufferHolder extends FlatBufferBase {
}
