package event;

import transport.Encoding;

/** An event's payload bytes with the encoding they are in. */
public final class EncodedPayload {
    private final Encoding encoding;
    private final byte[] bytes;

    public EncodedPayload(Encoding encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }

    public Encoding getEncoding() {
        return encoding;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
