/*
 * Shows one pushed devotion audio message as a list row: its title, push date, content text and an
 * unread dot. The dot's state comes from AudioManager's record of which audio infos have been
 * read. A tap marks the message read and posts ShowOrNotShowDotEvent so other views can refresh
 * their dots. It then opens DevotionAudioActivity for that audio.
 */
package kjv.bible.study.audio.view.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.DateUtil;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.audio.AudioManager;
import kjv.bible.study.audio.model.AudioInfo;
import kjv.bible.study.audio.model.AudioModel;
import kjv.bible.study.audio.view.activity.DevotionAudioActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.ShowOrNotShowDotEvent;

public class AudioMessageHolder extends BaseViewHolder<AudioModel<AudioInfo>> {
    private View ralel_AudioContainer;
    private ImageView imgv_MessageDot;
    private TextView txtv_DevotionTitle;
    private TextView txtv_DevotionDate;
    private TextView txtv_DevotionContent;
    public AudioMessageHolder(ViewGroup parent){
        // Inflates the row with parent passed but attachToRoot false, so the RecyclerView keeps
        // control of adding the view to the parent.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_message,parent,false));
        ralel_AudioContainer = V.get(itemView, R.id.ralel_AudioContainer);
        imgv_MessageDot = V.get(itemView, R.id.imgv_MessageDot);
        txtv_DevotionTitle = V.get(itemView, R.id.txtv_DevotionTitle);
        txtv_DevotionDate = V.get(itemView, R.id.txtv_DevotionDate);
        txtv_DevotionContent = V.get(itemView, R.id.txtv_DevotionContent);
    }
    @Override
    public void bind(AudioModel<AudioInfo> item, int position) {
        AudioInfo audioInfo= item.getT();
        // Every bind sets the dot to one of two states, so a recycled row never keeps the dot of
        // the message it showed before.
        if (AudioManager.getInstance().isHasReadPushAudio(audioInfo.getAudioInfoId())){
            imgv_MessageDot.setVisibility(View.INVISIBLE);
        } else {
            imgv_MessageDot.setVisibility(View.VISIBLE);
        }
        txtv_DevotionTitle.setText(audioInfo.getAudioTitle());
        // pushDate is a time in milliseconds, shown as a date only. For example, a push date on
        // the fifth of March 2024 shows as "2024-03-05".
        txtv_DevotionDate.setText(DateUtil.getDateStringWithTimeMillis(audioInfo.getPushDate(),"yyyy-MM-dd"));
        txtv_DevotionContent.setText(audioInfo.getContent());
        // The listener is replaced on each bind, so it always acts on the audioInfo this row
        // currently shows.
        ralel_AudioContainer.setOnClickListener(view -> {
            // The read mark is saved first and the event posted after, so views that react to the
            // event see this message as read. The dot is hidden at once, without waiting for a
            // rebind.
            AudioManager.getInstance().saveHasReadPushAudio(audioInfo.getAudioInfoId());
            EventProvider.getInstance().post(new ShowOrNotShowDotEvent());
            imgv_MessageDot.setVisibility(View.INVISIBLE);
            // The last argument tells the activity that it was opened from the message list.
            DevotionAudioActivity.open(ralel_AudioContainer.getContext(),audioInfo.getAudioId(),audioInfo.getAudioInfoId(),"from_message_list");
        });
    }
}
