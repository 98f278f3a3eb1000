/*
 * Decodes raw chapter bytes into per-verse strings or one single string.
 */
package kjv.bible.study.manager;

public interface VerseTextDecoder {
    String[] separateIntoVerses(byte[] data, boolean isChapterPostfix);
    String makeIntoSingleString(byte[] data, boolean isChapterPostfix);
}
