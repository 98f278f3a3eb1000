/*
 * Lets the user report a mistake for a given title and day and sends the report to the same
 * rate-us endpoint with a rating of "0". open() puts the title, day and source into the intent,
 * and onCreate reads them back. Sending needs non-empty text; it shows a toast when the reply
 * arrives and closes the screen right away. Cancel, send and back-key events are tracked under the
 * source label only when it is non-empty.
 */
package kjv.bible.study.rate.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.Utils;
import com.minovex.library.base.V;
import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.rx.RxHelper;
import com.minovex.library.common.network.rx.subscriber.CommonSubscriber;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.network.Api;
import com.minovex.library.base.DevicesUtil;

public class ReportMistakeActivity extends BaseActivity {

    /**
     * The extra keys shared by open() and onCreate.
     */
    private static final String KEY_REPORT_TITLE = "report_title";
    private static final String KEY_REPORT_DAY = "report_day";
    private static final String KEY_REPORT_FROM = "report_from";

    private EditText edit_ReportContent;
    private TextView txtv_ReportTitle;
    private TextView txtv_ReportDay;
    private TextView txtv_ReportSend;
    private TextView txtv_ReportCancel;
    private String title;
    private int day;
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra(KEY_REPORT_TITLE);
        // If the day is missing, it reads as 0.
        day = getIntent().getIntExtra(KEY_REPORT_DAY, 0);
        mFrom = getIntent().getStringExtra(KEY_REPORT_FROM);

        setContentView(R.layout.activity_report_mistake);
        txtv_ReportTitle = V.get(this, R.id.txtv_ReportTitle);
        txtv_ReportTitle.setText(title == null ? "" : title);
        txtv_ReportDay = V.get(this, R.id.txtv_ReportDay);
        // There is no space before the number, so day 7 shows as "Day7".
        txtv_ReportDay.setText("Day" + day);
        txtv_ReportCancel = V.get(this, R.id.txtv_ReportCancel);
        txtv_ReportCancel.setOnClickListener(view -> {
            if (!TextUtil.isEmpty(mFrom)) {
                Analyze.trackUI("report_mistake", mFrom, "cancel");
            }
            finish();
        });
        txtv_ReportSend = V.get(this, R.id.txtv_ReportSend);
        txtv_ReportSend.setOnClickListener(view -> {
            // edit_ReportContent is only assigned at the end of onCreate, after this listener is
            // set; the null check covers the time before that assignment.
            if (edit_ReportContent != null && !TextUtil.isEmpty(edit_ReportContent.getText())) {
                String languageName = getResources().getConfiguration().locale.getDisplayLanguage();
                String resolution = String.valueOf(DevicesUtil.getScreenSize(this)[1]) + "x" + String.valueOf(DevicesUtil.getScreenSize(this)[0]);
                // For example, title "A", day 3 and text "typo" give "title:A\nDay:3\ntypo". A
                // null title is written as the text null here, although the title view above shows
                // it as empty.
                String content = "title:" + title + "\nDay:" + day + "\n" + edit_ReportContent.getText().toString();
                Api.rateus().post(languageName, String.valueOf(Build.VERSION.SDK_INT), Build.DISPLAY, resolution, Build.BRAND, Utils.getVersionName(this)
                        , String.valueOf(Utils.getVersionCode(this)), content, String.valueOf(0))
                        .compose(RxHelper.applyIoSchedulers())
                        .subscribe(new CommonSubscriber<CommonResponse>() {
                            // These toasts appear when the reply arrives, which can be after
                            // finish() has already closed the screen.
                            @Override
                            public void onSuccess(CommonResponse commonResponse) {
                                ToastHelper.showShort(R.string.report_mistake_send_success);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                ToastHelper.showShort(R.string.report_mistake_send_failed);
                            }
                        });
                if (!TextUtil.isEmpty(mFrom)) {
                    Analyze.trackUI("report_mistake", mFrom, "send");
                }
                finish();
            } else {
                ToastHelper.showLong(getString(R.string.please_input));
            }
        });
        edit_ReportContent = V.get(this, R.id.edit_ReportContent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is only logged here; super.onKeyDown still carries out the normal back
        // action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtil.isEmpty(mFrom)) {
                Analyze.trackUI("report_mistake", mFrom, "back");
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs the click with `from` as the value, even when `from` is empty, unlike the events inside
     * the screen.
     */
    public static void open(Context context, String title, int day, String from) {
        Intent intent = new Intent(context, ReportMistakeActivity.class);
        intent.putExtra(KEY_REPORT_TITLE, title);
        intent.putExtra(KEY_REPORT_DAY, day);
        intent.putExtra(KEY_REPORT_FROM, from);
        context.startActivity(intent);
        Analyze.trackUI("report_mistake_click", "from", from);
    }
}
