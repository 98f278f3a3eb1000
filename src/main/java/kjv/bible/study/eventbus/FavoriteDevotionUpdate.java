/*
 * Marker class without payload, recognised solely by its class type.
 */
package kjv.bible.study.eventbus;

public class FavoriteDevotionUpdate {

    public FavoriteDevotionUpdate() {

    }
}
