/*
 * Wraps a BaseCard list created empty in the constructor, which has no add method, so callers fill
 * it through the list getListCard returns.
 */
package kjv.bible.study.study.model;

import java.util.ArrayList;

/**
 * Study end
 */
public class FinishedCard {

    private ArrayList<BaseCard> listCard;

    public FinishedCard() {
        listCard = new ArrayList<>();
    }

    public ArrayList<BaseCard> getListCard() {
        return listCard;
    }

}
