package imagecache;

import java.util.ArrayDeque;
import java.util.Queue;

/** A pool of reusable 64 KB byte buffers. */
public final class ByteArrayPool {
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final int MAX_POOLED = 32;

    /** The shared pool. */
    public static final ByteArrayPool INSTANCE = new ByteArrayPool();

    private final Queue<byte[]> pool = new ArrayDeque<>();

    /** Takes a buffer from the pool, or a new one when it is empty. */
    public byte[] getBytes() {
        byte[] buffer;
        synchronized (pool) {
            buffer = pool.poll();
        }
        return buffer != null ? buffer : new byte[BUFFER_SIZE];
    }

    /** Gives a buffer back; buffers of another size, or past the pool's size, are dropped. */
    public void releaseBytes(byte[] buffer) {
        if (buffer.length != BUFFER_SIZE) {
            return;
        }
        synchronized (pool) {
            if (pool.size() < MAX_POOLED) {
                pool.offer(buffer);
            }
        }
    }
}
