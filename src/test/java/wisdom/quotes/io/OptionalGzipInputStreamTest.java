/*
 * Checks OptionalGzipInputStream, which returns plain input unchanged and decompresses gzip input.
 * The tests read the same stream both one byte at a time and in blocks of several sizes. The
 * stream looks at the first bytes to decide whether the input is gzip, so the cases stress inputs
 * shorter than that look-ahead and single reads followed by block reads.
 */
package wisdom.quotes.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class OptionalGzipInputStreamTest {

    private static byte[] readOneByOne(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads single bytes until -1, so only read() is used.
        for (int b; (b = in.read()) != -1; ) out.write(b);
        return out.toByteArray();
    }

    private static byte[] readInBlocks(InputStream in, int block) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[block];
        // Copies only the n bytes each read returns, since a block read may return fewer bytes
        // than the buffer holds.
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    private static OptionalGzipInputStream open(byte[] data) throws IOException {
        return new OptionalGzipInputStream(new ByteArrayInputStream(data));
    }

    @Test
    public void plainInputPassesThroughWhateverTheReadSize() throws IOException {
        byte[] text = "In the beginning God created the heaven and the earth.".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(text, readOneByOne(open(text)));
        // Block sizes 1 and 2 are no bigger than the peeked header, while 7 and 4096 cover the
        // peeked bytes and the rest of the input in one call.
        assertArrayEquals(text, readInBlocks(open(text), 1));
        assertArrayEquals(text, readInBlocks(open(text), 2));
        assertArrayEquals(text, readInBlocks(open(text), 7));
        assertArrayEquals(text, readInBlocks(open(text), 4096));
    }

    @Test
    public void gzipInputIsDecompressed() throws IOException {
        // The text is repeated 50 times to give a body far larger than the gzip header.
        byte[] text = "The LORD is my shepherd; I shall not want.\n".repeat(50).getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(text, readOneByOne(open(gzip(text))));
        assertArrayEquals(text, readInBlocks(open(gzip(text)), 4096));
    }

    @Test
    public void shortInputsOfZeroOneAndTwoBytes() throws IOException {
        // The inputs are empty, one byte, two plain bytes, and the two gzip magic bytes with
        // nothing after them. The last one is too short to be gzip and must come back unchanged.
        for (byte[] data : new byte[][]{{}, {65}, {65, 66}, {31, (byte) 139}}) {
            assertArrayEquals(data, readOneByOne(open(data)));
            assertArrayEquals(data, readInBlocks(open(data), 1));
            assertArrayEquals(data, readInBlocks(open(data), 16));
        }
    }

    @Test
    public void blockReadAfterSingleReadsContinuesAfterThePeekedBytes() throws IOException {
        byte[] data = {1, 2, 3, 4, 5};
        InputStream in = open(data);
        assertEquals(1, in.read());
        byte[] buffer = new byte[10];
        // After one single-byte read, a block read must return the remaining four bytes, 2 to 5,
        // with no byte lost or repeated.
        assertEquals(4, in.read(buffer, 0, 10));
        assertArrayEquals(new byte[]{2, 3, 4, 5}, java.util.Arrays.copyOf(buffer, 4));
        assertEquals(-1, in.read(buffer, 0, 10));
        // A zero-length read returns 0 even after end of stream, as the InputStream contract
        // requires, rather than -1.
        assertEquals(0, in.read(buffer, 0, 0));
    }
}
