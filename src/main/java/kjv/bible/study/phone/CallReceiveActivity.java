package kjv.bible.study.phone;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.activity.KJVMainActivity;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.base.U;
import com.minovex.kjvread.utils.Ari;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;
import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import kjv.bible.study.activity.GuideActivity;
import kjv.bible.study.ads.AppAdsManager;
import kjv.bible.study.base.BaseActivity;

/**
 * Screen shown after a call ends, with the caller's name, number and photo, a random verse and an
 * ad slot. PhoneReceiver launches it and reads isStart to avoid opening a second copy.
 */
public class CallReceiveActivity extends BaseActivity {
    private RelativeLayout callBackRl;
    private RelativeLayout sendMessageRl;
    private TextView phoneNameTv;
    private TextView phoneNumberTv;
    private ImageView phoneHeadIv;
    private TextView verseTv;
    private TextView verseReferenceTv;
    private ImageView refreshIv;

    private String phoneNumber;

    private RelativeLayout adContainer;

    /**
     * True while this screen is being created or is in the foreground. PhoneReceiver checks it on
     * the idle call state and sets it itself before launching, so a quick second idle event does
     * not start another copy.
     */
    public static boolean isStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_receive);
        // Set before the views are built so the flag is already up while the first launch is still
        // loading.
        isStart = true;
        initView();
        initData();
        setVerse();
        initAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop. Registering anywhere else would make that
        // unregister throw for a receiver that was never registered.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStart = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause so the next call can open this screen again.
        isStart = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mHomeKeyEventReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the "featuredVerse" ad view attached in initAd.
        AdsManager.clearAdView("featuredVerse");
    }

    /**
     * A new call while this screen still exists arrives here instead of in onCreate. Only the
     * number and contact details are refreshed; the verse stays as it was.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        phoneNumber = intent.getStringExtra("phone_number");
        initData();
    }

    private void initData() {
        // The name is reset to unknown first so a new number never keeps the previous caller's
        // name. The lookup below only overwrites it when a contact matches.
        phoneNumberTv.setText(phoneNumber);
        phoneNameTv.setText(R.string.unknown_contact);
        if (GuideActivity.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            settingUserMsg();
        } else {
            RxPermissions permissions = new RxPermissions(this);
            // The permission request finishes later. If it is denied, the number stays shown with
            // the unknown-contact name.
            permissions.request(Manifest.permission.READ_CONTACTS)
                    .subscribe(granted -> {
                        if (granted) {
                            settingUserMsg();
                        }
                    });
        }
    }

    private void initView() {
        adContainer = (RelativeLayout) findViewById(R.id.adContainer);
        callBackRl = (RelativeLayout) findViewById(R.id.callBackRl);
        sendMessageRl = (RelativeLayout) findViewById(R.id.sendMessageRl);
        phoneHeadIv = (ImageView) findViewById(R.id.phoneHeadIv);
        phoneNumberTv = (TextView) findViewById(R.id.phoneNumberTv);
        phoneNameTv = (TextView) findViewById(R.id.phoneNameTv);
        verseTv = (TextView) findViewById(R.id.verseTv);
        verseReferenceTv = (TextView) findViewById(R.id.verseReferenceTv);
        refreshIv = (ImageView) findViewById(R.id.refreshIv);

        sendMessageRl.setOnClickListener(v -> sendMessage());
        callBackRl.setOnClickListener(v -> callPhone());
        phoneNumber = getIntent().getStringExtra("phone_number");

        ImageView closeImg = (ImageView) findViewById(com.minovex.library.ads.R.id.closeImg);
        closeImg.setOnClickListener(v -> finish());

        refreshIv.setOnClickListener(v -> setVerse());

        ImageView settingImg = (ImageView) findViewById(R.id.settingImg);
        settingImg.setOnClickListener(v -> SettingActivity.open(this, "from_phone"));
    }

    /**
     * Picks a fresh random verse of the shipped text on each call (draws again for a chapter
     * without text). The refresh icon reuses this. A tap on the verse opens the reader at that
     * exact verse.
     */
    private void setVerse() {
        int drawn = getRandomAri();
        String verseString = getVodBYAri(drawn);
        while (TextUtils.isEmpty(verseString)) {
            drawn = getRandomAri();
            verseString = getVodBYAri(drawn);
        }
        int ari = drawn;
        int book = Ari.toBook(ari);
        int chapter = Ari.toChapter(ari);
        int verse = Ari.toVerse(ari);
        String reference = S.activeVersion.getBook(book).shortName + "  " + chapter + ":" + verse;
        verseTv.setText(verseString);
        verseReferenceTv.setText(reference);
        verseTv.setOnClickListener(v -> KJVMainActivity.open(this, ari));
    }

    public static String getVodBYAri(int ari) {
        return U.removeSpecialCodes(S.activeVersion.loadVerseText(ari));
    }

    /**
     * Chapter and verse are 1-based: for a book with 50 chapters, c is in 1..50, and
     * verse_counts[c - 1] bounds v. If the picked book id has no Book, 0 is returned.
     */
    public static int getRandomAri() {
        int b;
        int c;
        int v;
        int maxBook = S.activeVersion.getMaxBookIdPlusOne();
        // nextInt throws if maxBook is zero or negative, so the active version needs at least one
        // book.
        int rBook = new Random().nextInt(maxBook);
        Book book = S.activeVersion.getBook(rBook);
        int ari = 0;
        if (null != book) {
            c = new Random().nextInt(book.chapter_count) + 1;
            v = new Random().nextInt(book.verse_counts[c - 1]) + 1;
            b = rBook;
            ari = Ari.encode(b, c, v);
        }
        return ari;
    }

    private void initAd() {
        AdsManager.attachAdView(this, "featuredVerse", adContainer, new SimpleAdListener() {
            @Override
            public void onAdLoaded(AbsAd ad) {
                // Once an ad has loaded here, the preload timer is reset so the next phone
                // broadcast preloads a fresh ad at once instead of waiting 30 minutes.
                PhoneReceiver.getInstance().clearAdsPreloadTimer();
                super.onAdLoaded(ad);
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdDisplayed(AbsAd ad) {
                KLog.d();
                Analyze.trackService("ad_featuredVerse_show", AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
            }

            @Override
            public void onAdClicked(AbsAd ad) {
                KLog.d();
                Analyze.trackService("ad_featuredVerse_clicked", AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
            }
        }, true);
    }

    public void settingUserMsg() {
        // The filter URI matches the contact whose phone number equals phoneNumber. Only the first
        // matching row is used.
        Uri uriNumber2Contacts = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNumber);
        Cursor cursorCantacts = getContentResolver().query(uriNumber2Contacts, null, null, null, null);
        if (cursorCantacts != null && cursorCantacts.getCount() > 0) {
            Bitmap btContactImage = null;
            cursorCantacts.moveToFirst();
            Long contactID = cursorCantacts.getLong(cursorCantacts.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
            // 获取头像图片
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri);
            // 取到联系人名字
            int columnIndex = cursorCantacts.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            String string = cursorCantacts.getString(columnIndex);
            //条件判断，防止有部分手机号有联系人，但是没有名字，只有号码
            if (!TextUtil.isEmpty(string)) {
                phoneNameTv.setText(string);
            } else {
                phoneNameTv.setText(R.string.unknown_contact);
            }

            // A contact with no photo gives no bitmap, so the default head image is used.
            btContactImage = BitmapFactory.decodeStream(input);
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // nothing more to do with the photo stream
                }
            }
            if (btContactImage != null) {
                phoneHeadIv.setImageBitmap(btContactImage);
            } else {
                phoneHeadIv.setImageResource(R.drawable.ic_phone_head);
            }

        } else {
            phoneHeadIv.setImageResource(R.drawable.ic_phone_head);
        }
        if (cursorCantacts != null) {
            cursorCantacts.close();
        }

    }

    /**
     * Reads the number from the text view, so it always matches what is on screen. An empty number
     * does nothing.
     */
    private void sendMessage() {
        String phoneNumber = phoneNumberTv.getText().toString();
        if (!TextUtil.isEmpty(phoneNumber)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", "");
            startActivity(intent);
        }
    }

    private void callPhone() {
        String phoneNumber = phoneNumberTv.getText().toString();
        if (!TextUtil.isEmpty(phoneNumber)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The system sends close-system-dialogs with reason "homekey" when Home is pressed.
            // The screen then closes rather than staying in the background. Other reasons, such as
            // recent apps, leave it open.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }
        }
    };
}
