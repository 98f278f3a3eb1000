/*
 * No-data marker class recognised solely by its class.
 */
package kjv.bible.study.eventbus;

public class UpdateMainHeaderTime {

    public UpdateMainHeaderTime() {
    }
}
