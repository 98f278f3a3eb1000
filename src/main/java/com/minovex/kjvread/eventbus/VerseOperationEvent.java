/*
 * Event with a ReadBook and an integer operation from the constructor; highLightColor stays 0
 * unless the sender sets it afterwards.
 */
package com.minovex.kjvread.eventbus;

import com.minovex.kjvread.bean.ReadBook;

public class VerseOperationEvent {
    public int operation = 0;
    public ReadBook read;
    public int highLightColor = 0;

    public VerseOperationEvent(ReadBook read, int operation) {
        this.read = read;
        this.operation = operation;
    }
}
