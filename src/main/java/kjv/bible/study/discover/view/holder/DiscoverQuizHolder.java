/*
 * Shows a fixed quiz entry tile whose tap opens QuizMainActivity; binding only sets the leading
 * margin and never reads the model's QuizCard.
 */
package kjv.bible.study.discover.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minovex.library.ads.R;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.discover.model.DiscoverModel;
import kjv.bible.study.quiz.model.QuizCard;
import kjv.bible.study.quiz.view.activity.QuizMainActivity;

public class DiscoverQuizHolder extends BaseViewHolder<DiscoverModel<QuizCard>> {

    /**
     * The unqualified R imported in this file belongs to the ads library, so this root id comes
     * from there, while the app's own resources are named by their full package.
     */
    private View rootView = V.get(itemView, com.minovex.library.ads.R.id.root);
    private ImageView imageView = V.get(itemView, bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.id.imgQuiz);

    public DiscoverQuizHolder(ViewGroup root) {
        super(LayoutInflater.from(root.getContext()).inflate(bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.layout.item_quiz, root, false));
        // The click action is set once in the constructor because its target does not depend on
        // the bound item; it uses the parent's context.
        itemView.setOnClickListener(v -> {
            QuizMainActivity.open(root.getContext());
        });
    }

    @Override
    public void bind(DiscoverModel<QuizCard> discoverModel, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        // The first tile gets a 10dp left margin and the others get 0, so a recycled tile drops
        // the margin it had at position 0.
        if (position == 0) {
            layoutParams.leftMargin = ViewUtil.dpToPx(rootView.getContext(), 10);
        } else {
            layoutParams.leftMargin = ViewUtil.dpToPx(rootView.getContext(), 0);
        }
        rootView.setLayoutParams(layoutParams);
    }

}
