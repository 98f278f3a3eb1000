/*
 * Holds an int position; toString prints it, for example HomePagerScrollEvent{position=2}.
 */
package kjv.bible.study.eventbus;

public class HomePagerScrollEvent {

    public int position;

    public HomePagerScrollEvent(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "HomePagerScrollEvent{" +
                "position=" + position +
                '}';
    }
}
