/*
 * Maps a media type string or a URI's file extension to one of the integer container constants, or
 * to UNKNOWN when nothing matches. fromHeaders finds the Content-Type response header and hands it
 * to fromMimeType; fromUri looks only at the extension of the last path segment. Both matches
 * ignore case. The two tables are separate, so some types are reachable by extension but not by
 * MIME string: "mpg" gives PS, but the only MIME string for PS is "video/mp2p".
 */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Infers a container type from the HTTP Content-Type header or the URI's file extension. The
 * types are the extractor numbers of {@link DefaultExtractorsFactory#addExtractor}; -1 is unknown.
 */
public final class FileTypes {
    /**
     * Returned for null input, a missing header, a name without an extension, and every unlisted
     * type.
     */
    public static final int UNKNOWN = -1;
    public static final int AC3 = 0;
    public static final int AC4 = 1;
    public static final int ADTS = 2;
    public static final int AMR = 3;
    public static final int FLAC = 4;
    public static final int FLV = 5;
    public static final int MATROSKA = 6;
    public static final int MP3 = 7;
    public static final int MP4 = 8;
    public static final int OGG = 9;
    public static final int PS = 10;
    public static final int TS = 11;
    public static final int WAV = 12;
    public static final int WEBVTT = 13;
    public static final int JPEG = 14;
    public static final int MIDI = 15;
    public static final int AVI = 16;

    private FileTypes() {
    }

    /**
     * Header names are compared ignoring case. A null key, such as a status-line entry, fails
     * equalsIgnoreCase and is skipped. Only the first value of the first matching header in
     * iteration order is used, so an unrecognized value gives UNKNOWN even if another content-type
     * header follows.
     */
    public static int fromHeaders(Map<String, List<String>> responseHeaders) {
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            List<String> values = header.getValue();
            if ("content-type".equalsIgnoreCase(header.getKey()) && values != null && !values.isEmpty()) {
                return fromMimeType(values.get(0));
            }
        }
        return UNKNOWN;
    }

    public static int fromMimeType(String mimeType) {
        if (mimeType == null) {
            return UNKNOWN;
        }
        int parameters = mimeType.indexOf(';');
        // Parameters after ';' are cut, and the rest is trimmed and lower-cased in the root
        // locale: "Video/MP4; codecs=avc1" becomes "video/mp4", which maps to MP4.
        switch ((parameters == -1 ? mimeType : mimeType.substring(0, parameters)).trim().toLowerCase(Locale.ROOT)) {
            case "audio/ac3":
            case "audio/eac3":
            case "audio/eac3-joc":
                return AC3;
            case "audio/ac4":
                return AC4;
            case "audio/aac":
            case "audio/mp4a-latm":
                return ADTS;
            case "audio/3gpp":
            case "audio/amr-wb":
                return AMR;
            case "audio/flac":
                return FLAC;
            case "video/x-flv":
                return FLV;
            case "video/x-matroska":
            case "audio/x-matroska":
            case "video/webm":
            case "audio/webm":
                return MATROSKA;
            case "audio/mpeg":
                return MP3;
            case "video/mp4":
            case "audio/mp4":
            case "application/mp4":
                return MP4;
            case "audio/ogg":
            case "audio/opus":
            case "video/ogg":
                return OGG;
            case "video/mp2p":
                return PS;
            case "video/mp2t":
                return TS;
            case "audio/wav":
            case "audio/x-wav":
                return WAV;
            case "text/vtt":
                return WEBVTT;
            case "image/jpeg":
                return JPEG;
            case "audio/midi":
            case "audio/x-midi":
                return MIDI;
            case "video/x-msvideo":
                return AVI;
            default:
                return UNKNOWN;
        }
    }

    /**
     * The last path segment excludes query and fragment, so ".../clip.TS?token=x" yields "clip.TS"
     * and then TS. A URI without path segments gives null, which ends as UNKNOWN, just like a name
     * without a dot.
     */
    public static int fromUri(Uri uri) {
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot == -1) {
            return UNKNOWN;
        }
        // Only the text after the last dot counts, so "movie.tar.mkv" gives "mkv". A trailing dot
        // leaves an empty extension, which falls to default.
        switch (name.substring(dot + 1).toLowerCase(Locale.ROOT)) {
            case "ac3":
            case "ec3":
                return AC3;
            case "ac4":
                return AC4;
            case "adts":
            case "aac":
                return ADTS;
            case "amr":
                return AMR;
            case "flac":
                return FLAC;
            case "flv":
                return FLV;
            case "mkv":
            case "mka":
            case "webm":
                return MATROSKA;
            case "mp3":
                return MP3;
            case "mp4":
            case "m4a":
            case "m4v":
            case "mov":
                return MP4;
            case "ogg":
            case "oga":
            case "opus":
                return OGG;
            case "ps":
            case "mpeg":
            case "mpg":
                return PS;
            case "ts":
                return TS;
            case "wav":
            case "wave":
                return WAV;
            case "vtt":
                return WEBVTT;
            case "jpg":
            case "jpeg":
                return JPEG;
            case "mid":
            case "midi":
                return MIDI;
            case "avi":
                return AVI;
            default:
                return UNKNOWN;
        }
    }
}
