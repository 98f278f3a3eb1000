/*
 * Shows one study verse passed as a serializable extra: its text, thoughts, prayer and reference,
 * an image loaded with Glide, and a heart icon that toggles the verse's favorite state through
 * VerseManager. onCreate binds the views and registers the heart listener, then initData fills the
 * views from the intent. Because of that order, mStudyVerse is set by the time the user can tap
 * the heart. Toggling requires a logged-in user; otherwise the login screen opens instead.
 */
package kjv.bible.study.favorite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.V;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.view.activity.LoginActivity;
import kjv.bible.study.study.model.StudyVerse;
import kjv.bible.study.study.model.VerseManager;

public class VerseDetailActivity extends BaseActivity {
    private StudyVerse mStudyVerse;
    private TextView mReference, mVerseTv, mThoughtsTv, mPrayerTv;
    private ImageView mVodImg, mLikeIcon;
    private ProgressBar loadingIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_detail);
        setToolBarTitle(R.string.favorite);
        loadingIndicator = V.get(this, R.id.loadingIndicator);
        mVodImg = V.get(this,
                R.id.vodImg);
        mLikeIcon = V.get(this, R.id.imgv_LikeIcon);
        mVerseTv = V.get(this,
                R.id.verseTv);
        mThoughtsTv = V.get(this, R.id.thoughtsTv);
        mPrayerTv = V.get(this, R.id.contentTv);
        TextView vodDisclaimTv = V.get(this, R.id.vodDisclaimTv);
        vodDisclaimTv.setText(String.format(getString(R.string.vod_copyright), DateUtil.getTodayWithFormat("yyyy")));
        mReference = V.get(this, R.id.reference);

        // A tap while logged out only opens login with the "favorite" and "verse" arguments and
        // leaves the favorite state unchanged.
        mLikeIcon.setOnClickListener(v -> {
            if (!LoginManager.isUserLogin()) {
                LoginActivity.open(this, "favorite", "verse");
            } else {
                if (mStudyVerse != null) {
                    // The stored state, not the icon, decides the toggle. A favorited verse is
                    // removed and shown with the normal icon. Otherwise it is saved with its study
                    // id and shown with the selected icon.
                    boolean isLike = VerseManager.getInstance().isHasFavorite(mStudyVerse.getStudyVerseId());
                    if (isLike) {
                        mLikeIcon.setImageResource(R.drawable.ic_favorite_normal);
                        VerseManager.getInstance().saveUnFavorite(mStudyVerse.getStudyVerseId());
                    } else {
                        mLikeIcon.setImageResource(R.drawable.ic_favorite_selected);
                        VerseManager.getInstance().saveFavorite(mStudyVerse.studyId, mStudyVerse.getStudyVerseId());
                    }
                }
            }
        });

        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            mStudyVerse = (StudyVerse) intent.getSerializableExtra("Study_verse");
            // Defaults to true, and open does not set this extra, so verses opened through open
            // always show the heart.
            boolean isShowFavorite = intent.getBooleanExtra("studyIsShowFavorite", true);

            String title = intent.getStringExtra("studyTitle");
            // open does not set studyTitle either, so on that path the title stays the favorite
            // string already set in onCreate.
            if (TextUtil.isEmpty(title)) {
                setToolBarTitle(R.string.favorite);
            } else {
                setToolBarTitle(title);
            }

            // With no verse in the intent, the views keep their layout defaults and taps on the
            // heart do nothing.
            if (mStudyVerse != null) {
                // Any field for which TextUtil.isEmpty holds is shown as empty text.
                mVerseTv.setText(TextUtil.isEmpty(mStudyVerse.verse) ? "" : mStudyVerse.verse);
                mThoughtsTv.setText(TextUtil.isEmpty(mStudyVerse.thoughts) ? "" : mStudyVerse.thoughts);
                mPrayerTv.setText(TextUtil.isEmpty(mStudyVerse.prayer) ? "" : mStudyVerse.prayer);
                // The icon starts from the stored favorite state, so it matches what a later tap
                // will toggle.
                mLikeIcon.setImageResource(VerseManager.getInstance()
                        .isHasFavorite(mStudyVerse.getStudyVerseId()) ? R.drawable.ic_favorite_selected : R.drawable.ic_favorite_normal);
                if (!isShowFavorite) {
                    mLikeIcon.setVisibility(View.GONE);
                }

                // The spinner and the large placeholder stay visible until Glide delivers the
                // center-cropped bitmap. onResourceReady then hides the spinner and shows the
                // image.
                loadingIndicator.setVisibility(View.VISIBLE);
                mVodImg.setImageResource(R.drawable.ic_place_holder_big);
                // The image name from the verse is turned into a full address by AbsManager before
                // loading.
                Glide.with(this).load(AbsManager.getVerseImageUrl(mStudyVerse.img)).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (loadingIndicator != null) {
                            loadingIndicator.setVisibility(View.GONE);
                        }
                        if (mVodImg != null) {
                            mVodImg.setImageBitmap(resource);
                        }
                    }
                });
                // The reference is shown after the reference_line string and one space.
                mReference.setText(getString(R.string.reference_line) + " " + mStudyVerse.reference);
            }
        }
    }

    /**
     * Only the verse is passed, so the screen uses the default favorite title and shows the heart.
     */
    public static void open(Context context, StudyVerse studyVerse) {
        Intent intent = new Intent(context, VerseDetailActivity.class);
        intent.putExtra("Study_verse", studyVerse);
        context.startActivity(intent);
    }
}
