/*
 * Shows one page of the onboarding guide, chosen by a position that the factory sets and that is
 * saved and restored under "nowPosition" across recreation. Pages 0 to 3 each get their own image,
 * and the bottom spacer grows with screen height. Only page 3 shows a button that requests the
 * phone-state permission, records the answer under "phone_enable" and then finishes the host
 * activity.
 */
package kjv.bible.study.activity.fragments;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import kjv.bible.study.base.BaseFragment;
import com.minovex.library.base.DevicesUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;
import com.tbruyelle.rxpermissions.RxPermissions;

import kjv.bible.study.base.App;

public class GuideImageFragment extends BaseFragment {


    private int position;

    /**
     * Position is stored in a field rather than fragment arguments, so after recreation it comes
     * back only through onSaveInstanceState and onCreate.
     */
    public static Fragment getInstance(int position) {
        GuideImageFragment imageFragment = new GuideImageFragment();
        imageFragment.position = position;
        return imageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("nowPosition");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView img = V.get(view, com.facebook.R.id.image);
        RelativeLayout flAction = V.get(view, R.id.operationContainer);
        View bottomMargin = V.get(view, R.id.bottomMargin);
        // Positions outside 0 to 3 leave the image as the layout defines it.
        switch (position) {
            case 0:
                img.setImageDrawable(App.mContext.getResources().getDrawable(R.drawable.img_guide_0));
                break;
            case 1:
                img.setImageDrawable(App.mContext.getResources().getDrawable(R.drawable.img_guide_1));
                break;
            case 2:
                img.setImageDrawable(App.mContext.getResources().getDrawable(R.drawable.img_guide_2));
                break;
            case 3:
                img.setImageDrawable(App.mContext.getResources().getDrawable(R.drawable.img_guide_3));
                break;
        }

        if (flAction != null) {
            ViewGroup.LayoutParams layoutParams = bottomMargin.getLayoutParams();
            // Multiplying before dividing keeps integer precision: a 1334 px screen gives 30 + 172
            // = 202, and a 1920 px screen gives 30 + 330240 / 1334 = 30 + 247 = 277.
            layoutParams.height = 30 + DevicesUtil.getScreenHeight(App.mContext) * 172 / 1334;
            bottomMargin.setLayoutParams(layoutParams);

            if (position == 3) {
                flAction.setVisibility(View.VISIBLE);

                Button grantPermission = V.get(view, R.id.grantPermission);

                // The activity is checked first because the click can arrive while it is already
                // finishing.
                grantPermission.setOnClickListener((v)->{
                    Analyze.trackUI("GuideActivityV2", "get_permission", "click");
                    AppCompatActivity activity = getCompatActivity();
                    if (activity != null && !activity.isFinishing()) {
                        RxPermissions rxPermissions = new RxPermissions(activity);
                        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                                .subscribe((granted) -> {
                                    if (granted) {
                                        Analyze.trackUI("GuideActivityV2", "get_permission", "allow");
                                    } else {
                                        Analyze.trackUI("GuideActivityV2", "get_permission", "deny");
                                    }
                                    // The answer is stored whether granted or denied, and the
                                    // guide closes either way.
                                    Preferences.setBoolean("phone_enable", granted);

                                    // Checked again because the result arrives asynchronously
                                    // after the permission dialog, by which time the activity may
                                    // already be finishing.
                                    if(!activity.isFinishing()) {
                                        getCompatActivity().finish();
                                    }
                                });
                    }
                });
            } else {
                flAction.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("nowPosition", position);
        }
    }
}
