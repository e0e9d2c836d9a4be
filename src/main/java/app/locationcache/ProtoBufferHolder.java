package app.locationcache;

final class ProtoBufferHolder extends ProtoBufferBase {
}
