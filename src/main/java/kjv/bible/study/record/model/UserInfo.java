/*
 * Holds the signed-in user's profile and mirrors it into Preferences. initLocal loads every field
 * from stored keys, updateUser copies a FirebaseUser in and writes it back, and resetUser blanks
 * both the fields and the stored keys, then calls InviteFriendManager's signOut. Each setter
 * except setUserId writes its key as it sets the field, so values set this way survive restarts.
 * For Facebook-hosted avatars, updateUser also starts a background check that can replace the
 * avatar and post a NewAvatarEvent.
 */
package kjv.bible.study.record.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.google.firebase.auth.FirebaseUser;
import com.minovex.ab.Utils;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.List;

import kjv.bible.study.base.App;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.NewAvatarEvent;
import kjv.bible.study.invite.manager.InviteFriendManager;

public class UserInfo implements Serializable {

    /**
     * Until this or updateUser runs, the fields hold Java's default null. With the empty-string
     * defaults, a store that has never been written loads as an empty user, so isEmpty returns
     * true.
     */
    public void initLocal() {

        gid = Preferences.getString("user_gid", "");
        uid = Preferences.getString("user_uid", "");
        name = Preferences.getString("user_name", "");
        email = Preferences.getString("user_email", "");
        gender = Preferences.getString("user_gender", "");
        birthday = Preferences.getString("user_birthday", "");
        avatar = Preferences.getString("user_avatar", "");
        authType = Preferences.getString("auth_type", "");
        isContributor = Preferences.getBoolean("is_contributor", false);
    }

    private String gid ;
    private String uid;
    private String name ;
    private String email;
    private String avatar;
    /**
     * userId has no Preferences key, so, unlike the other fields, it lasts only as long as this
     * object.
     */
    private String userId;
    private String authType;
    private String gender;
    private String birthday;
    /**
     * Read in initLocal and cleared by resetUser; clone and updateUser leave it unchanged.
     */
    private boolean isContributor;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
        Preferences.setString("user_gid", gid);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
        Preferences.setString("user_uid", uid);
    }

    public String getName() {
        // A null name reads back as an empty string. getGender and getBirthday do the same, while
        // the other getters may return null.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
        Preferences.setString("user_name", name);

    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        Preferences.setString("user_email", email);

    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        Preferences.setString("user_avatar", avatar);

    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {

        this.authType = authType;
        Preferences.setString("auth_type", authType);
        KLog.d("USER_AUTH_TYPE = " + authType);
    }

    /**
     * Derives a short id from the uid by keeping the first three characters of Utils.md5's result,
     * or the whole result when it is shorter.
     */
    public static String getGIdByUId(String uid) {
        String md5Ret = Utils.md5(uid);
        if (md5Ret.length() >= 3) {
            md5Ret = md5Ret.substring(0, 3);
        }
        return md5Ret;
    }

    public String getGender() {
        return gender == null ? "" :  gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
        Preferences.setString("user_gender", gender);
    }

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        Preferences.setString("user_birthday", birthday);
    }

    /**
     * A user counts as present only when uid is non-empty; the other fields are not checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(uid);
    }

    /**
     * Clears every key that initLocal reads, so a later initLocal yields an empty user; userId is
     * left as it is.
     */
    public void resetUser() {

        Preferences.setString("user_gid", "");
        Preferences.setString("user_uid", "");
        Preferences.setString("user_name", "");
        Preferences.setString("user_email", "");
        Preferences.setString("user_avatar", "");
        Preferences.setString("auth_type", "");
        Preferences.setBoolean("is_contributor", false);
        Preferences.setString("user_gender", "");
        Preferences.setString("user_birthday", "");

        gid = "";
        uid = "";
        name = "";
        email = "";
        avatar = "";
        authType = "";
        gender = "";
        birthday = "";
        isContributor = false;

        InviteFriendManager.getInstance().signOut();

    }

    /**
     * Overwrites uid, gid, name, email and avatar from the Firebase user and stores them, while
     * gender, birthday and isContributor are not touched. A null photo URL, for example, stores an
     * empty avatar.
     */
    public void updateUser(FirebaseUser user) {
        uid = user.getUid();
        gid = getGIdByUId(user.getUid());
        //some time user.getDisplayName() is null,so cache it.
        String nameString = user.getDisplayName();
        if(TextUtils.isEmpty(nameString)) {
            // A null or empty display name falls back to the name stored by an earlier sign-in.
            nameString = Preferences.getString("user_name");
        }
        name = nameString;
        email = user.getEmail();
        if(user.getPhotoUrl() == null ) {
            avatar = "";
        } else {
            avatar = user.getPhotoUrl().toString();
        }
        Preferences.setString("user_gid", gid);
        Preferences.setString("user_uid", uid);
        Preferences.setString("user_name", name);
        Preferences.setString("user_email", email);
        Preferences.setString("user_avatar", avatar);

        // Runs after the new avatar is stored, so a replacement found later through setAvatar
        // overwrites it.
        fixFbExpiredAvatar(avatar);

        final List<String> providers = user.getProviders();
        KLog.d("LoginManager", "providers = " + providers);

        // The provider list decides authType. A null list stores an empty type and an empty list
        // stores "anonymously". Otherwise only the first entry is kept, so ["google.com",
        // "password"] stores "google.com".
        if(providers == null) {
            setAuthType("");
        } else if (providers.size() == 0) {
            setAuthType("anonymously");
        } else {
            setAuthType(providers.get(0));
        }
    }

    /**
     * Copies fields in memory only, without writing Preferences. A null argument changes nothing,
     * and isContributor and userId are not copied.
     */
    public void clone(UserInfo user) {
        if (user != null) {
            uid = user.getUid();
            gid = user.getGid();
            name = user.getName();
            email = user.getEmail();
            avatar = user.getAvatar();
            authType = user.getAuthType();
            birthday = user.getBirthday();
            gender = user.getGender();
        }
    }

    // A Facebook CDN avatar may have expired; if it fails to load, fetch a fresh one from the Graph API.
    private void fixFbExpiredAvatar(String avatar) {
        // Only URLs containing fbcdn.net are probed. Glide loads the image just to learn whether
        // it still resolves.
        if (!TextUtil.isEmpty(avatar) && avatar.contains("fbcdn.net")) {
            Glide.with(App.mContext)
                    .load(avatar)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // Without a current Facebook token the Graph request cannot be made,
                            // so the old URL stays.
                            AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            if (accessToken == null) {
                                KLog.e("AccessToken is null");
                                return;
                            }

                            Bundle parameters = new Bundle();
                            // Asks the Graph API for the user's large picture; the reply is read
                            // at picture.data.url.
                            parameters.putString("fields", "picture.type(large)");
                            GraphRequest request = GraphRequest.newMeRequest(
                                    accessToken,
                                    (object, response) -> {
                                        try {
                                            // A missing object, picture or data entry makes the
                                            // chained call throw, which the catch below absorbs,
                                            // leaving the avatar as it was.
                                            String picUrlString = object.optJSONObject("picture")
                                                    .optJSONObject("data").optString("url");
                                            KLog.d("picUrlString = " + picUrlString);
                                            if (!TextUtil.isEmpty(picUrlString)) {
                                                // setAvatar stores the new URL, and the event then
                                                // tells listeners that the avatar changed.
                                                setAvatar(picUrlString);

                                                EventProvider.getInstance().post(new NewAvatarEvent());
                                            }

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }

                                    });
                            request.setParameters(parameters);
                            request.executeAsync();
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            KLog.d();
                        }
                    });
        }
    }

    @Override
    public String toString() {
        // Gender, birthday and userId are left out of this text.
        return "User{" +
                "gid='" + gid + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", avatar='" + avatar + '\'' +
                ", authType='" + authType + '\'' +
                ", isContributor=" + isContributor +
                '}';
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
