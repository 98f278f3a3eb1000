package kjv.bible.study.purchase.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import kjv.bible.study.discover.DiscoverDetailActivity;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.purchase.model.PurchaseModel;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.study.model.FunctionCard;

/**
 * Pages through the "star us" cards of the purchase screen: each page shows its FunctionCard's
 * text, and a tap opens what the card's action names.
 */
public class PurchasePagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<PurchaseModel> mList;

    public PurchasePagerAdapter(Context context, List<PurchaseModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FunctionCard card = (FunctionCard) mList.get(position).getT();
        TextView page = new TextView(mContext);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics());
        page.setPadding(padding, padding, padding, padding);
        page.setGravity(Gravity.CENTER);
        page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        page.setText(card.content);
        page.setOnClickListener(v -> performClick(card));
        container.addView(page);
        return page;
    }

    private void performClick(FunctionCard card) {
        if ("action_open_discover_detail".equals(card.action)) {
            DiscoverDetailActivity.open(mContext, card.actionIndex);
        } else if ("action_open_study_bible".equals(card.action)) {
            BookIntroductionActivity.open(mContext, BookManager.getInstance().getBibleCardById(card.actionIndex), "");
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
