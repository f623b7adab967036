/*
 * Reads a stream that may or may not be gzip-compressed and returns plain bytes either way. The
 * constructor peeks at the first two bytes through PeekInputStream. When they match the gzip magic
 * number, reads pass through a GZIPInputStream; otherwise they go straight to the peeking stream,
 * which replays both bytes before continuing from the source. Every read and close on the outer
 * stream is forwarded to whichever stream was chosen.
 */
package wisdom.quotes.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class OptionalGzipInputStream extends InputStream {
    InputStream wrapper;
    public OptionalGzipInputStream(InputStream in) throws IOException {
        PeekInputStream peek=new PeekInputStream(in);
        int b1 = peek.getFirstByte();
        int b2 = peek.getSecondByte();
        // gzip magic number 0x1f 0x8b
        if (b1 == 31 && b2 == 139) {
            try {
                // GZIPInputStream reads and checks the header here, so a stream that begins with
                // the magic bytes but ends before a full header throws EOFException.
                wrapper=new GZIPInputStream(peek);
            } catch (EOFException e) {
                // The gzip header read took the two peeked bytes; replay them.
                peek.pos = 0;
                wrapper = peek;
            }
        } else {
            wrapper=peek;
        }
    }

    @Override
    public int read() throws IOException {
        return wrapper.read();
    }

    @Override
    public int read(byte[] bytes) throws IOException {
        return wrapper.read(bytes);
    }

    @Override
    public int read(byte[] bytes, int off, int len) throws IOException {
        return wrapper.read(bytes, off, len);
    }

    @Override
    public void close() throws IOException {
        wrapper.close();
    }

    /**
     * Reads two bytes up front and serves them again before delegating to the source. len records
     * how many of them exist: 0 for an empty source, 1 for a single byte, and -1 for two or more.
     * pos counts the peeked bytes already handed out.
     */
    static class PeekInputStream extends InputStream {
        int pos=0;
        int len=-1;
        private final InputStream source;
        int firstByte;
        int secondByte;

        PeekInputStream(InputStream in) throws IOException {
            source=in;
            firstByte=in.read();
            secondByte=in.read();
            if (firstByte==-1) {
                len=0;
            }
            else if (secondByte==-1) {
                len=1;
            }
        }

        public int getFirstByte() {
            return firstByte;
        }

        public int getSecondByte() {
            return secondByte;
        }


        @Override
        public int read() throws IOException {
            if (len==0) {
                return -1;
            }
            else if (len==1) {
                if (pos==0) {
                    pos++;
                    return firstByte;

                }
                return -1;
            }
            else if (pos==0) {
                pos++;
                return firstByte;
            }
            else if (pos==1) {
                pos++;
                return secondByte;
            }
            // From the third byte on, reads go to the source; pos keeps growing only so that the
            // checks above stay false.
            pos++;

            return source.read();
        }

        @Override
        public int read(byte[] bytes) throws IOException {
            return read(bytes, 0, bytes.length);
        }

        @Override
        public int read(byte[] bytes, int off, int len) throws IOException {
            if (len==0) return 0;
            if (len==1) {
                int datum=read();
                if (datum==-1) return -1;
                bytes[off]=(byte)datum;
                return 1;
            }
            // this.len is the peek count, which the len parameter of this method shadows.
            if (this.len==0) return -1;

            if (this.len==1 && pos==0) {
                bytes[off]=(byte)read();
                return 1;
            }
            else if (this.len==1) return -1;


            int offset=off;
            int rq=len;

            // Worked example: read(buf, 0, 10) at pos 0 copies both peeked bytes and asks the
            // source for 8. If the source returns 5, the call reports 5 + 2 - 0 = 7.
            if (pos==0) {
                bytes[off]=(byte)firstByte;
                bytes[off+1]=(byte)secondByte;
                pos=2;
                offset+=2;
                rq-=2;
            }
            else if (pos==1) {
                bytes[off]=(byte)secondByte;
                pos=2;
                offset++;
                rq--;
            }

            int sourceRead=source.read(bytes, offset, rq);

            // When the source is exhausted, the call reports only the bytes replayed in it, or -1
            // if none were copied.
            if (sourceRead==-1) {
                int sum=offset-off;
                return sum==0 ? -1 : sum;
            }

            return sourceRead+offset-off;
        }

        @Override
        public void close() throws IOException {
            source.close();
        }
    }


}
