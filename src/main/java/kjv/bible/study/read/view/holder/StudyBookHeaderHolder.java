/*
 * Binds the plan's header row: title, description, difficulty choices and a cover image loaded
 * with Glide. Each bind reloads the card from BookManager by plan id and checks whether study has
 * started. Once it has, the description and difficulty choices hide; the choices also hide for
 * static-day cards. Tapping a difficulty highlights that button and posts a BookDegreeEvent
 * carrying the chosen level.
 */
package kjv.bible.study.read.view.holder;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.eventbus.BookDegreeEvent;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.manager.ReadBibleHistory;
import kjv.bible.study.read.model.ReadModel;
import kjv.bible.study.utils.RandomUtils;

public class StudyBookHeaderHolder extends BaseViewHolder<ReadModel> {
    private ImageView bookImg;
    private TextView bookTitle;
    private TextView descContent;
    private TextView degreeEasy;
    private TextView degreeMid;
    private TextView degreeHard;
    private View bookDesc;
    private View bookDegreeContainer;
    private BibleCard mBibleCard;
    private int mPlanId;
    private View view_ImgShade;

    public StudyBookHeaderHolder(ViewGroup parent, int planId) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_reading_header, parent, false));
        mPlanId = planId;
        bookImg = V.get(itemView, R.id.bookImg);
        bookTitle = V.get(itemView, R.id.bookTitle);
        descContent = V.get(itemView, R.id.descContent);
        degreeEasy = V.get(itemView, R.id.degreeEasy);
        degreeMid = V.get(itemView, R.id.degreeMedium);
        degreeHard = V.get(itemView, R.id.degreeHard);
        bookDesc = V.get(itemView, R.id.bookDesc);
        bookDegreeContainer = V.get(itemView, R.id.bookDegree);
        // The random background is set once per holder and shows behind the image until a bitmap
        // arrives.
        bookImg.setBackgroundResource(RandomUtils.getRandomBgRes());
        view_ImgShade = V.get(itemView, R.id.view_ImgShade);
    }

    @Override
    public void bind(ReadModel item, int position) {
        // bible card header
        boolean isHasStart = BookManager.getInstance().isStudyHasStart(mPlanId);
        // Read on every bind. The plan id must resolve to a card, since its fields are used right
        // away.
        mBibleCard = BookManager.getInstance().getBibleCardById(mPlanId);
        //bookDesc,bookDegreeContainer 开始学习后隐藏
        bookDesc.setVisibility(isHasStart ? View.GONE : View.VISIBLE);
        bookDegreeContainer.setVisibility(mBibleCard.isStaticDay() || isHasStart ? View.GONE : View.VISIBLE);
        bookTitle.setText(mBibleCard.getPlanName());
        descContent.setText(mBibleCard.getDescription());
        // The shade is cleared first and set again only in onResourceReady, so a recycled row
        // shows no shade until its new cover has loaded.
        view_ImgShade.setBackgroundResource(0);
        Glide.with(bookImg.getContext()).load(AbsManager.getImgResourceUrl(mBibleCard.getOriginal())).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                view_ImgShade.setBackgroundResource(R.color.discover_alpha_shadow_color2);
                bookImg.setImageBitmap(resource);
            }
        });

        //bible card degree
        degreeEasy.setOnClickListener(v -> checkEasyDegree(ReadBibleHistory.EASY_DEGREE_EASY));
        degreeMid.setOnClickListener(v -> checkEasyDegree(ReadBibleHistory.EASY_DEGREE_MIDDLE));
        degreeHard.setOnClickListener(v -> checkEasyDegree(ReadBibleHistory.EASY_DEGREE_HARD));
    }

    /**
     * Exactly one button gets the highlight background and the other two get 0, meaning none. Any
     * value other than easy or hard selects the middle button. The event is posted after the
     * highlight changes.
     */
    private void checkEasyDegree(int degree) {
        if (degree == ReadBibleHistory.EASY_DEGREE_EASY) {
            degreeEasy.setBackgroundResource(R.drawable.main_read_easy_degree_bg2);
            degreeMid.setBackgroundResource(0);
            degreeHard.setBackgroundResource(0);
        } else if (degree == ReadBibleHistory.EASY_DEGREE_HARD) {
            degreeEasy.setBackgroundResource(0);
            degreeMid.setBackgroundResource(0);
            degreeHard.setBackgroundResource(R.drawable.main_read_easy_degree_bg2);
        } else {
            degreeEasy.setBackgroundResource(0);
            degreeMid.setBackgroundResource(R.drawable.main_read_easy_degree_bg2);
            degreeHard.setBackgroundResource(0);
        }
        EventProvider.getInstance().post(new BookDegreeEvent(degree));
    }
}
