/*
 * Reads the whole file into memory, takes text frames from a leading ID3v2 tag or, failing that,
 * title, artist and album from a trailing 128-byte ID3v1 tag, then walks MPEG audio frames from
 * the end of any ID3v2 tag and turns their summed sample count into milliseconds.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Stand-in for the part of the system's media scanner that reads an MP3 file: title, artist,
 * album and genre from its ID3v2 (2.3 or 2.4) or ID3v1 tag, and the duration in ms from its MPEG
 * audio frames (layer III).
 */
public class Mp3Tags {
    public String title, artist, album, genre;
    public long durationMs;

    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] MPEG1_RATES = {44100, 48000, 32000};

    public static Mp3Tags read(File file) throws IOException {
        byte[] b = Files.readAllBytes(file.toPath());
        Mp3Tags tags = new Mp3Tags();
        int audioStart = 0;
        if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
            int version = b[3];
            audioStart = 10 + syncsafe(b, 6);
            int pos = 10;
            while (pos + 10 <= audioStart && b[pos] != 0) {
                String id = new String(b, pos, 4, Charset.forName("ISO-8859-1"));
                int size = version >= 4 ? syncsafe(b, pos + 4) : int32(b, pos + 4);
                if (size <= 0 || pos + 10 + size > b.length) break;
                String text = text(b, pos + 10, size);
                if (id.equals("TIT2")) tags.title = text;
                else if (id.equals("TPE1")) tags.artist = text;
                else if (id.equals("TALB")) tags.album = text;
                else if (id.equals("TCON")) tags.genre = text;
                pos += 10 + size;
            }
        } else if (b.length >= 128 && b[b.length - 128] == 'T' && b[b.length - 127] == 'A' && b[b.length - 126] == 'G') {
            tags.title = latin(b, b.length - 125, 30);
            tags.artist = latin(b, b.length - 95, 30);
            tags.album = latin(b, b.length - 65, 30);
        }
        tags.durationMs = duration(b, audioStart);
        return tags;
    }

    /**
     * Adds up the samples of every frame, walking from one frame header to the next.
     */
    static long duration(byte[] b, int pos) {
        long samples = 0;
        int rate = 0;
        while (pos + 4 <= b.length) {
            if ((b[pos] & 0xFF) != 0xFF || (b[pos + 1] & 0xE0) != 0xE0) {
                pos++;
                continue;
            }
            int version = (b[pos + 1] >> 3) & 3; // 3 MPEG1, 2 MPEG2, 0 MPEG2.5
            int layer = (b[pos + 1] >> 1) & 3; // 1 is layer III
            int bitrateIndex = (b[pos + 2] >> 4) & 15, rateIndex = (b[pos + 2] >> 2) & 3, padding = (b[pos + 2] >> 1) & 1;
            if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            rate = MPEG1_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int kbps = (version == 3 ? MPEG1_KBPS : MPEG2_KBPS)[bitrateIndex];
            int frameSamples = version == 3 ? 1152 : 576;
            samples += frameSamples;
            pos += frameSamples / 8 * kbps * 1000 / rate + padding;
        }
        return rate == 0 ? 0 : samples * 1000 / rate;
    }

    private static int syncsafe(byte[] b, int i) {
        return (b[i] & 0x7F) << 21 | (b[i + 1] & 0x7F) << 14 | (b[i + 2] & 0x7F) << 7 | (b[i + 3] & 0x7F);
    }

    private static int int32(byte[] b, int i) {
        return (b[i] & 0xFF) << 24 | (b[i + 1] & 0xFF) << 16 | (b[i + 2] & 0xFF) << 8 | (b[i + 3] & 0xFF);
    }

    private static String text(byte[] b, int start, int size) {
        String[] charsets = {"ISO-8859-1", "UTF-16", "UTF-16BE", "UTF-8"};
        int encoding = b[start];
        String s = new String(b, start + 1, size - 1, Charset.forName(charsets[encoding >= 0 && encoding < 4 ? encoding : 0]));
        int end = s.indexOf('\0');
        return end >= 0 ? s.substring(0, end) : s;
    }

    private static String latin(byte[] b, int start, int size) {
        String s = new String(b, start, size, Charset.forName("ISO-8859-1"));
        s = s.substring(0, s.indexOf('\0') >= 0 ? s.indexOf('\0') : s.length()).trim();
        return s.isEmpty() ? null : s;
    }
}
