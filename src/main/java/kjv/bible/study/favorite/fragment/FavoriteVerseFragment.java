/*
 * Shows the user's favorite verses as image cards, read from VerseManager once when the view is
 * created. If there are none, an empty container is shown instead of the list. Each card loads its
 * image with Glide into a target kept on the holder, and tapping it opens VerseDetailActivity. The
 * heart button toggles the favorite in VerseManager and rebinds only that row. Unfavoriting
 * therefore leaves the card in place, with the normal icon, until the view is created again.
 */
package kjv.bible.study.favorite.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.V;

import java.util.ArrayList;

import kjv.bible.study.base.BaseFragment;
import kjv.bible.study.favorite.VerseDetailActivity;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.study.model.StudyVerse;
import kjv.bible.study.study.model.VerseManager;

public class FavoriteVerseFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verse_favorite, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        ViewGroup favoriteContainer = V.get(view, R.id.favoriteContainer);
        RecyclerView mRecycler = V.get(view, com.minovex.library.ads.R.id.recyclerView);
        ViewGroup mEmptyContainer = V.get(view, R.id.emptyContainer);

        ArrayList<StudyVerse> verses = new ArrayList<>();
        // The favorites are copied once here, so later favorite changes neither add nor remove
        // rows.
        verses.addAll(VerseManager.getInstance().getAllFavorite());

        // A non-empty list shows the recycler and its container and hides the empty view; an empty
        // list does the opposite.
        if (!CollectionUtil.isEmpty(verses)) {
            mEmptyContainer.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            favoriteContainer.setVisibility(View.VISIBLE);
            mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            FavoriteAdapter adapter = new FavoriteAdapter();
            adapter.setStudyVerses(verses);
            mRecycler.setAdapter(adapter);
            // With nested scrolling off, the recycler does not dispatch nested scroll events to a
            // scrolling parent.
            mRecycler.setNestedScrollingEnabled(false);
        } else {
            mEmptyContainer.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            favoriteContainer.setVisibility(View.GONE);
        }
    }

    private class FavoriteHolder extends RecyclerView.ViewHolder {

        ImageView imgVerse, imgLiked;
        CardView cardView;
        /**
         * Remembers this holder's pending Glide target so a rebind can cancel it.
         */
        SimpleTarget<Bitmap> imgTarget;

        FavoriteHolder(View itemView) {
            super(itemView);
            imgVerse = itemView.findViewById(R.id.imgVerse);
            imgLiked = itemView.findViewById(R.id.imgLiked);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }

    private class FavoriteAdapter extends RecyclerView.Adapter<FavoriteHolder> {

        private ArrayList<StudyVerse> studyVerses;

        void setStudyVerses(ArrayList<StudyVerse> studyVerses) {
            this.studyVerses = studyVerses;
        }

        @Override
        public FavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FavoriteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false));
        }

        @Override
        public void onBindViewHolder(FavoriteHolder holder, int position) {
            StudyVerse verse = studyVerses.get(position);
            if (verse != null) {

                // The icon comes from VerseManager's current state, not from whether the verse is
                // in the list.
                holder.imgLiked.setImageResource(VerseManager.getInstance().isHasFavorite(verse.getStudyVerseId())
                        ? R.drawable.ic_favorite_selected : R.drawable.ic_favorite_normal);

                // Resets to the placeholder so a recycled holder does not show the previous
                // verse's bitmap while the new one loads.
                holder.imgVerse.setImageResource(R.drawable.ic_place_holder_big);

                // Cancels the previous load, so a slow result for an old position cannot overwrite
                // this row's image.
                if (holder.imgTarget != null) {
                    Glide.clear(holder.imgTarget);
                }
                holder.imgTarget = Glide.with(getContext()).load(AbsManager.getVerseImageUrl(verse.img)).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        holder.imgVerse.setImageBitmap(resource);
                    }
                });

                holder.cardView.setOnClickListener(v -> {
                    VerseDetailActivity.open(holder.imgVerse.getContext(), verse);
                });

                // Toggles the stored favorite; saving needs the study id as well as the verse id.
                holder.imgLiked.setOnClickListener(v -> {
                    if (VerseManager.getInstance().isHasFavorite(verse.getStudyVerseId())) {
                        VerseManager.getInstance().saveUnFavorite(verse.getStudyVerseId());
                    } else {
                        VerseManager.getInstance().saveFavorite(verse.studyId,verse.getStudyVerseId());
                    }
                    // Rebinding the row re-reads VerseManager, which flips the heart icon. The
                    // position is the one captured when the row was bound.
                    notifyItemChanged(position);
                });
            }
        }

        @Override
        public int getItemCount() {
            // studyVerses stays null until setStudyVerses is called, so the count is zero before
            // then.
            return studyVerses == null ? 0 : studyVerses.size();
        }
    }
}
