/*
 * Event with a chapter string and a final isStudyMainActivity flag, both set by the constructor;
 * only chapter can be reassigned.
 */
package com.minovex.kjvread.eventbus;

public class UpdateCaptureEvent {
    public String chapter;
    public final boolean isStudyMainActivity;

    public UpdateCaptureEvent(String chapter, boolean isStudyMainActivity) {
        this.chapter = chapter;
        this.isStudyMainActivity = isStudyMainActivity;
    }
}
