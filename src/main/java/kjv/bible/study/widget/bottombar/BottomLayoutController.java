/*
 * Contract for a bottom bar layout that attaches itself to a ViewPager.
 */
package kjv.bible.study.widget.bottombar;

import android.support.v4.view.ViewPager;

interface BottomLayoutController {

    void setupWithViewPager(ViewPager viewPager);


}
