/*
 * Feeds byte ranges of a ByteBuffer to MessageDigests. Offsets count from the buffer's position at
 * construction, and zza reports the length of that slice.
 */
package app.playcore;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

final class ByteBufferSource implements x0_2 {
    private final ByteBuffer buffer;

    public ByteBufferSource(ByteBuffer buffer) {
        this.buffer = buffer.slice();
    }

    @Override // q4.x0_2
    public final void a(MessageDigest[] digests, long offset, int length) throws IOException {
        ByteBuffer slice;
        // Locked because limit and position are shared state; for example, offset 10 and length 5
        // give a 5-byte slice starting at byte 10.
        synchronized (this.buffer) {
            ((Buffer) this.buffer).limit(((int) offset) + length);
            ((Buffer) this.buffer).position((int) offset);
            slice = this.buffer.slice();
        }
        // Reset for each digest, since update consumes the slice.
        for (MessageDigest messageDigest : digests) {
            ((Buffer) slice).position(0);
            messageDigest.update(slice);
        }
    }

    @Override // q4.x0_2
    public final long zza() {
        return this.buffer.capacity();
    }
}
