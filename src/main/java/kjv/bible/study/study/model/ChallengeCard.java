/*
 * Collects BaseCard items in a list that starts empty, and getListCard returns that same list
 * rather than a copy.
 */
package kjv.bible.study.study.model;

import com.minovex.library.base.CollectionUtil;

import java.util.ArrayList;

public class ChallengeCard {

    private ArrayList<BaseCard> listCard = new ArrayList<>();

    public ChallengeCard() {

    }

    public ArrayList<BaseCard> getListCard() {
        return listCard;
    }

    /**
     * Appends the whole batch only when CollectionUtil.isEmpty reports it non-empty, and otherwise
     * leaves the list as it was.
     */
    public void addListCard(ArrayList<BaseCard> baseCards) {
        if (!CollectionUtil.isEmpty(baseCards)) {
            listCard.addAll(baseCards);
        }
    }
}
