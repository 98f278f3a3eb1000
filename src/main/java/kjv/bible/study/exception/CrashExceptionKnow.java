/*
 * A checked exception that only hands its detail message to Exception.
 */
package kjv.bible.study.exception;

public class CrashExceptionKnow extends Exception {

    public CrashExceptionKnow(String detailMessage) {
        super(detailMessage);
    }
}
