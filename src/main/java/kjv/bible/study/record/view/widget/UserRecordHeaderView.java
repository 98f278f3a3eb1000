/*
 * Builds the header of the study record screen: a login prompt, three counters read from
 * UserRecordManager, and a paged area with a dot indicator. The counters are filled once in init,
 * and nothing in this class refreshes them. Tapping the login text opens LoginActivity, and page
 * changes are reported to analytics. The owner shows or hides the history label and the login
 * guide through the two setters.
 */
package kjv.bible.study.record.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.V;

import kjv.bible.study.record.UserRecordManager;
import kjv.bible.study.record.view.activity.LoginActivity;
import kjv.bible.study.record.view.adapter.RecordHeaderPagerAdapter;

import me.relex.circleindicator.CircleIndicator;

public class UserRecordHeaderView extends RelativeLayout {

    private TextView txtv_Login;
    private TextView txtv_TotalMins;
    private TextView txtv_TotalMinsDesc;
    /**
     * Filled in init with the count of consecutive study days, not with minutes.
     */
    private TextView txtv_WeekMins;
    private TextView txtv_TimeDesc;
    private TextView txtv_TotalDay;
    private TextView txtv_DayDesc;
    private TextView txtv_Histroy;
    private View linel_LoginGuide;
    private ViewPager vp_HeadPager;
    private CircleIndicator ciri_Indicator;

    public UserRecordHeaderView(Context context) {
        super(context);
        init();
    }

    public UserRecordHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserRecordHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the header layout into this view, wires the login click, fills the three counters
     * with singular or plural units, and sets up the pager with its indicator.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_user_record_header, this);
        linel_LoginGuide = V.get(view, R.id.linel_LoginGuide);
        txtv_Login = V.get(view, R.id.txtv_Login);
        txtv_Login.setOnClickListener(v -> {
            LoginActivity.open(getContext(), "from_user_record");
        });
        txtv_TotalMins = V.get(view, R.id.txtv_TotalMins);
        txtv_TotalMinsDesc = V.get(view, R.id.txtv_TotalMinsDesc);
        txtv_WeekMins = V.get(view, R.id.txtv_WeekMins);
        txtv_TimeDesc = V.get(view, R.id.txtv_TimeDesc);
        txtv_TotalDay = V.get(view, R.id.txtv_TotalDay);
        txtv_DayDesc = V.get(view, R.id.txtv_DayDesc);
        txtv_Histroy = V.get(view,R.id.txtv_Histroy);

        // All three values are read only here, so later changes in UserRecordManager do not reach
        // these texts through this class.
        long totalMins = UserRecordManager.getInstance().getStudyTotalMins();
        int serialDays = UserRecordManager.getInstance().getSerialStudyDayCount();
        int totalDays = UserRecordManager.getInstance().getTotalStudyDayCount();
        txtv_WeekMins.setText(String.valueOf(serialDays));
        // Only counts above 1 take the plural, so 0 and 1 both show DAY, while a count of 3 shows
        // "3" with "DAYS".
        if (serialDays > 1) {
            txtv_TimeDesc.setText("DAYS");
        } else {
            txtv_TimeDesc.setText("DAY");
        }
        txtv_TotalDay.setText(String.valueOf(totalDays));
        if (totalDays > 1) {
            txtv_DayDesc.setText("DAYS");
        } else {
            txtv_DayDesc.setText("DAY");
        }

        txtv_TotalMins.setText(String.valueOf(totalMins));
        // The minutes follow the same unit rule: 1 shows MIN and 90 shows MINS.
        if (totalMins > 1) {
            txtv_TotalMinsDesc.setText("MINS");
        } else {
            txtv_TotalMinsDesc.setText("MIN");
        }

        vp_HeadPager = V.get(view, R.id.vp_HeadPager);
        vp_HeadPager.setAdapter(new RecordHeaderPagerAdapter(getContext()));
        // Only onPageSelected does any work; the two scroll callbacks are left empty.
        vp_HeadPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is reported with week_show and page 1 with month_show; any other position
                // sends nothing. ViewPager does not call onPageSelected for the page shown first,
                // so the initial page 0 is not reported by this listener.
                if (position == 0) {
                    Analyze.trackUI("home_personal_date_action","week_show");
                } else if (position == 1) {
                    Analyze.trackUI("home_personal_date_action","month_show");

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ciri_Indicator = V.get(view, R.id.ciri_Indicator);
        // The same pager-dot dimension is used for the dot width, height and margin, along with an
        // animator and separate drawables for the selected and unselected dots.
        ciri_Indicator.configureIndicator((int) getResources().getDimension(com.minovex.library.ads.R.dimen.version_pager_dot), (int) getResources().getDimension(com.minovex.library.ads.R.dimen.version_pager_dot),
                (int) getResources().getDimension(com.minovex.library.ads.R.dimen.version_pager_dot), R.animator.anim_bible_indicator, 0,
                R.drawable.ic_weekly_surprise_select, R.drawable.ic_weekly_surprise);
        ciri_Indicator.setVisibility(View.VISIBLE);
        // Linked only after the pager already has its adapter.
        ciri_Indicator.setViewPager(vp_HeadPager);

    }

    /**
     * GONE removes the history label from layout so it takes no space; until this is called, the
     * label keeps the visibility set in the layout file.
     */
    public void setHistoryVisible(boolean isShow){
        if(isShow){
            txtv_Histroy.setVisibility(VISIBLE);
        }else{
            txtv_Histroy.setVisibility(GONE);
        }
    }

    /**
     * This class never checks login state itself; the guide keeps its layout visibility until a
     * caller sets it here.
     */
    public void setLoginGuideVisible(boolean isShow) {
        if (isShow) {
            linel_LoginGuide.setVisibility(View.VISIBLE);
        } else {
            linel_LoginGuide.setVisibility(View.GONE);

        }
    }
}
