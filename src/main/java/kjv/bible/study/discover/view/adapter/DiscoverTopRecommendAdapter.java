/*
 * Pages a list of recommendation cards for a ViewPager, with each model's payload read as a
 * FunctionCard. Every page is inflated, given a rotating background colour, then repainted with
 * the card's image once Glide loads it. Its text and button are filled from the card. Taps on the
 * page or on its button both go to performItemClick, which routes on the card's action string.
 */
package kjv.bible.study.discover.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.Utils;
import com.minovex.library.base.V;
import com.socks.library.KLog;

import java.util.List;

import kjv.bible.study.charge.utils.FontUtils;
import kjv.bible.study.discover.DiscoverDetailActivity;
import kjv.bible.study.discover.model.DiscoverModel;
import kjv.bible.study.invite.view.activity.InviteFriendActivity;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.study.model.FunctionCard;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;

public class DiscoverTopRecommendAdapter extends PagerAdapter {
    private Context mContext;
    private List<DiscoverModel> mList;
    private LayoutInflater mInflater;

    /**
     * Fallback backgrounds, cycled by page position until the card's image arrives.
     */
    private int[] colorResArr = new int[]{bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.color.discover_recommend_bg_1,
            bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.color.discover_recommend_bg_2,
            bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.color.discover_recommend_bg_3,
            bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.color.discover_recommend_bg_4
    };

    public DiscoverTopRecommendAdapter(Context context, List<DiscoverModel> list) {
        // Both arguments are required; null for either fails at construction rather than later,
        // when a page is built.
        if (context == null || list == null) {
            throw new RuntimeException("context or list is null");
        }

        mInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;
    }

    public Object instantiateItem(ViewGroup container, int position) {

        // Every item must hold a FunctionCard, or this cast throws.
        FunctionCard functionCard = (FunctionCard) mList.get(position).getT();
        View view;
        // Purchase-page cards use their own layout; every other action uses the second layout.
        boolean discount = "action_open_pro_purchase_page".equals(functionCard.action);
        if (discount) {
            view = mInflater.inflate(bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.layout.discover_vp_recommend_item, null);
        } else {
            view = mInflater.inflate(bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.layout.discover_vp_recommend_item2, null);
        }

        int colorSize = colorResArr.length;
        final View linel_RecommendRoot = V.get(view, bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.id.linel_RecommendRoot);
        // The colour is position modulo 4: for example, position 5 gives index 1, the second
        // colour.
        linel_RecommendRoot.setBackgroundResource(colorResArr[position % colorSize]);

        final Button txtv_RecommendBtn = V.get(view, bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.id.txtv_RecommendBtn);
        //bg
        Glide.with(linel_RecommendRoot.getContext())
                .load(functionCard.figure)
                .asBitmap()
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        linel_RecommendRoot.setBackgroundDrawable(new BitmapDrawable(resource));

                        // The button text takes the colour of the pixel at the middle of the
                        // image's top row: for example, x is 300 and y is 0 for an image 600
                        // pixels wide.
                        int pixel = resource.getPixel(resource.getWidth() / 2, 0);
                        txtv_RecommendBtn.setTextColor(pixel);
                    }
                });

        TextView featureTv = V.get(view, bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.id.featureTv);
        featureTv.setVisibility(functionCard.isFeature ? View.VISIBLE : View.GONE);
        final TextView txtv_RecommendTitle = V.get(view, bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.id.txtv_RecommendTitle);
        final TextView txtv_RecommendDesc = V.get(view, bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.id.txtv_RecommendDesc);
        txtv_RecommendDesc.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
        //button style
        if ("action_open_discover_detail".equals(functionCard.action)) {
            txtv_RecommendBtn.setBackgroundResource(bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.drawable.bg_learn_now);
        } else {
            if ("action_open_study_bible".equals(functionCard.action)) {
                txtv_RecommendBtn.setBackgroundResource(bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.drawable.bg_learn_now);
                txtv_RecommendBtn.setText(container.getContext().getString(bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.string.study_now));
            } else if ("action_open_study_verse".equals(functionCard.action)) {
                txtv_RecommendBtn.setBackgroundResource(bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.drawable.bg_learn_now);
            } else {
                txtv_RecommendBtn.setBackgroundResource(bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.drawable.bg_learn_now);
                txtv_RecommendBtn.setText(container.getContext().getString(bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.string.study_now));
            }

        }


        txtv_RecommendTitle.setText(TextUtil.isEmpty(functionCard.title) ? "" : functionCard.title);
        txtv_RecommendTitle.setTypeface(FontUtils.tomicaBold());
        txtv_RecommendDesc.setText(TextUtil.isEmpty(functionCard.content) ? "" : functionCard.content);

        //show button
        if (!TextUtil.isEmpty(functionCard.button)) {
            txtv_RecommendBtn.setText(functionCard.button);
        }

        //on click
        view.setOnClickListener(v -> performItemClick(functionCard));
        txtv_RecommendBtn.setOnClickListener(v -> performItemClick(functionCard));
        // The page must be added to the container here, and the returned view is the key that
        // isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    private void performItemClick(FunctionCard functionCard) {
        // A card needs both an id and an action to do anything; otherwise the problem is only
        // logged.
        if (Utils.isTextEmpty(functionCard.id)) {
            KLog.e("campaign id is null !");
            return;
        }
        if (Utils.isTextEmpty(functionCard.action)) {
            KLog.e("action is null !");
            return;
        }
        switch (functionCard.action) {
            // The URL opens, and the click is tracked, only when some activity can handle it;
            // otherwise the tap does nothing.
            case "open_url_out":
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(functionCard.actionParam));
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                    Analyze.trackUI("discover_operation_click", functionCard.action, functionCard.actionParam);
                }
                break;
            case "action_open_discover_detail":
                DiscoverDetailActivity.open(mContext, functionCard.actionIndex);
                // The analytics label is the title in lower case with spaces turned into
                // underscores, for example "Daily Prayer" becomes "daily_prayer", or "" when there
                // is no title.
                Analyze.trackUI("discover_operation_click", functionCard.action, functionCard.title == null ? "" : functionCard.title.replace(" ", "_").toLowerCase());
                break;
            case "action_open_study_bible":
                // Whatever the lookup returns for actionIndex is passed straight to the
                // introduction screen.
                BibleCard book = BookManager.getInstance().getBibleCardById(functionCard.actionIndex);
                BookIntroductionActivity.open(mContext, book, "");
                Analyze.trackUI("discover_operation_click", functionCard.action, functionCard.title == null ? "" : functionCard.title.replace(" ", "_").toLowerCase());
                break;
            case "action_open_study_verse":
                StudyCard verse2 = VerseManager.getInstance().getStudyCardById(functionCard.actionIndex);
                // The screen is opened with whatever the lookup returned; only the analytics call
                // requires a non-null card.
                VerseIntroductionActivity.open(mContext, verse2,"");
                if (verse2 != null) {
                    Analyze.trackUI("discover_operation_click", functionCard.action, verse2.getStudyTitle());
                }
                break;
            case "action_open_pro_purchase_page":
                // Members who already subscribe get a toast instead of the purchase dialog, and
                // the click is tracked in both cases.
                if (VIPManager.getInstance().isVIP()) {
                    ToastHelper.showShort(bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.string.purchase_have_subscription);
                } else {
                    PurchaseDialogActivity.open(mContext, "discover_banner_pro","");
                }
                Analyze.trackUI("discover_operation_click", functionCard.action);
                break;
            case "action_invite_friend":
                InviteFriendActivity.open(mContext, true);
                Analyze.trackUI("discover_operation_click", functionCard.action);
                break;
        }
    }

    public int getCount() {
        return mList.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE makes the pager destroy and rebuild every page whenever the
        // adapter is notified, so pages reflect items that were removed or changed.
        return POSITION_NONE;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key returned by instantiateItem is the page view itself, so it can be removed
        // directly.
        container.removeView((View) object);
    }
}
