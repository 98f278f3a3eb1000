/*
 * Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), which no registry serves at
 * the version the app was written against: starts CropImageActivity for a picture and reads its
 * answer, the Uri of the cropped file.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_WIDTH = "CROP_IMAGE_EXTRA_WIDTH";
    static final String EXTRA_HEIGHT = "CROP_IMAGE_EXTRA_HEIGHT";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : (ActivityResult) data.getParcelableExtra(EXTRA_RESULT);
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private int width;
        private int height;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** The size the cropped picture is scaled to; its crop area has the same shape. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_WIDTH, width)
                    .putExtra(EXTRA_HEIGHT, height), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult implements Parcelable {
        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult((Uri) in.readParcelable(Uri.class.getClassLoader()), in.readString());
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };

        private final Uri uri;
        private final String error;

        ActivityResult(Uri uri, String error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeString(error);
        }
    }
}
