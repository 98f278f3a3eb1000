/*
 * Empty marker object whose only job is to occupy the header row of the day list.
 */
package kjv.bible.study.read.model;

public class BookHeader {
}
