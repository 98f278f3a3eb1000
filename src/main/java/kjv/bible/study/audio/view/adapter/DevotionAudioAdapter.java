/*
 * Shows a list of AudioModel items as rows, picking each row's holder from the model's type. Type
 * 1 is the only one registered here and maps to AudioMessageHolder.
 */
package kjv.bible.study.audio.view.adapter;

import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.audio.model.AudioModel;
import kjv.bible.study.audio.view.holder.AudioMessageHolder;

public class DevotionAudioAdapter extends RecyclerListAdapter<AudioModel,BaseViewHolder<AudioModel>> {
    public DevotionAudioAdapter(){
        // Ties view type 1 to this holder. getItemViewType passes each model's getType() straight
        // through, so an item needs type 1 to be shown by this holder.
        addViewType(1, AudioMessageHolder::new);
    }

    @Override
    public int getItemViewType(AudioModel audioModel) {
        return audioModel.getType();
    }
}
