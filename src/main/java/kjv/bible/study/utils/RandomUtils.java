/*
 * Picks a background drawable, either at random or by a cyclic index, from eight drawables held in
 * a SparseArray.
 */
package kjv.bible.study.utils;

import android.util.SparseArray;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import java.util.Random;

public class RandomUtils {

    /**
     * Keys and values are the same resource id. SparseArray keeps its keys sorted, so keyAt walks
     * the ids in ascending order, not in insertion order.
     */
    private static SparseArray<Integer> randomBgArray = new SparseArray<>();

    static {
        randomBgArray.put(R.drawable.random_img_bg_8,R.drawable.random_img_bg_8);
        randomBgArray.put(R.drawable.random_img_bg_7,R.drawable.random_img_bg_7);
        randomBgArray.put(R.drawable.random_img_bg_6,R.drawable.random_img_bg_6);
        randomBgArray.put(R.drawable.random_img_bg_5,R.drawable.random_img_bg_5);
        randomBgArray.put(R.drawable.random_img_bg_4,R.drawable.random_img_bg_4);
        randomBgArray.put(R.drawable.random_img_bg_3,R.drawable.random_img_bg_3);
        randomBgArray.put(R.drawable.random_img_bg_2,R.drawable.random_img_bg_2);
        randomBgArray.put(R.drawable.random_img_bg_1,R.drawable.random_img_bg_1);
    }

    public static int getRandomBgRes(){
        // With eight entries, nextInt(8) yields 0 to 7, one value for each drawable.
        int index = new Random().nextInt(randomBgArray.size());
        return randomBgArray.get(randomBgArray.keyAt(index)).intValue();
    }

    public static int getRandomBgRes(int index){
        // Wraps the index: with eight entries, 10 becomes 2, which selects the third-smallest id.
        index = index % randomBgArray.size();
        return randomBgArray.get(randomBgArray.keyAt(index)).intValue();
    }
}
