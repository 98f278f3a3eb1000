package com.minovex.kjvread.eventbus;

/**
 * Field-less event class whose type alone is what receivers match on.
 */
public class VerseRefreshEvent {
}
