package com.minovex.kjvread.yuku.alkitab.model;

/**
 * A bookmark, note or highlight on one verse or a run of verses starting at ari. caption is the
 * bookmark's title, the note's text, or the highlight's colour (as Highlights encodes it).
 */
public class Marker {
    public long _id;
    public int ari;
    public Kind kind;
    public String caption;
    public int verseCount;
    public long createTime;
    public long modifyTime;

    public enum Kind {
        bookmark(1), note(2), highlight(3);

        public final int code;

        Kind(int code) {
            this.code = code;
        }

        public static Kind fromCode(int code) {
            for (Kind kind : values()) {
                if (kind.code == code) return kind;
            }
            return null;
        }
    }

    public static Marker createNewMarker(int ari, Kind kind, String caption, int verseCount) {
        Marker marker = new Marker();
        marker.ari = ari;
        marker.kind = kind;
        marker.caption = caption;
        marker.verseCount = verseCount;
        marker.createTime = marker.modifyTime = System.currentTimeMillis();
        return marker;
    }
}
