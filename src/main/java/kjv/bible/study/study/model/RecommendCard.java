/*
 * Collects BaseCard items in a list that starts empty. addRecommendCard appends non-empty batches,
 * and getRecommendCard returns the same list instance rather than a copy.
 */
package kjv.bible.study.study.model;

import com.minovex.library.base.CollectionUtil;

import java.util.ArrayList;

public class RecommendCard {

    private ArrayList<BaseCard> listCard;

    public RecommendCard() {
        listCard = new ArrayList<>();
    }

    public ArrayList<BaseCard> getRecommendCard() {
        return listCard;
    }

    public void addRecommendCard(ArrayList<BaseCard> baseCards) {
        if (!CollectionUtil.isEmpty(baseCards)) {
            listCard.addAll(baseCards);
        }
    }
}
