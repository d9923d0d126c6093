/*
 * Converts images between bitmaps, drawables and Base64 text, and loads them into ImageViews.
 * Resource decoding runs in two passes: the first reads only the bounds, and the second decodes
 * with a power-of-two sample factor from calculateInSampleSize. Encoding compresses to JPEG before
 * Base64, and decoding reverses it. Two AsyncTask subclasses decode on a worker thread in
 * doInBackground and set the result on the UI thread in onPostExecute.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

import app.resources.DrawableRes;
import utility.GamePreferences;

public abstract class ImageLoader {
    /**
     * Doubles the factor while both halved dimensions, divided by it, still reach the request, so
     * the decoded image stays at least as large as requested. Example: a 1024x1024 image with a
     * 256x256 request has halves of 512; the checks at factors 1 and 2 pass, doubling to 4, and
     * the check at 4 fails, giving a 256x256 result. Images no larger than the request give 1, and
     * a failure such as null options also returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        try{
            GameUtils.logDebug("MyImageConverter", "calculateInSampleSize() called with: options = [" + (options == null ? "NULL OPTIONS" : "OPTIONS") + "], reqWidth = [" + reqWidth + "], reqHeight = [" + reqHeight + "]");

            int height = options.outHeight;
            int width = options.outWidth;
            if (height > reqHeight || width > reqWidth) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;
                GameUtils.logDebug("MyImageConverter", "calculateInSampleSize: reqHeight=>" + reqHeight + ",reqWidth=>" + reqWidth);
                GameUtils.logDebug("MyImageConverter", "calculateInSampleSize: height=>" + height + ",width=>" + width);
                GameUtils.logDebug("MyImageConverter", "calculateInSampleSize: halfHeight=>" + halfHeight + ",halfWidth=>" + halfWidth);

                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2;
                    GameUtils.logDebug("MyImageConverter", "calculateInSampleSize: inSampleSize=>" + inSampleSize);
                    GameUtils.logDebug("MyImageConverter", "calculateInSampleSize: halfHeight / inSampleSize=>" + halfHeight / inSampleSize);
                    GameUtils.logDebug("MyImageConverter", "calculateInSampleSize: halfWidth / inSampleSize=>" + halfWidth / inSampleSize);
                }
            }


        }catch(Exception x){x.printStackTrace();}
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int resId, int reqWidth, int reqHeight) {

        try
        {
            GameUtils.logDebug("MyImageConverter", "decodeSampledBitmapFromResource() called with: resId = [" + resId + "], reqWidth = [" + reqWidth + "], reqHeight = [" + reqHeight + "]");

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Must be reset, or the second pass would again return no bitmap.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(resources, resId, options);
        }catch(Exception x)
        {
            x.printStackTrace();
        }
        // Reached only when a step throws; decodeResource can also return null by itself.
        return null;
    }

    public static Bitmap decodeBase64(String data) {
        if (data != null && !data.isEmpty()) {
            // Flag 0 is Base64.DEFAULT. Malformed input makes Base64.decode throw
            // IllegalArgumentException, and bytes that are not an image make decodeByteArray
            // return null.
            byte[] bytes = Base64.decode(data, 0);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static String encodeResource(Context context, int resId) {
        // 256 is the request for both sides. Returns null when the resource cannot be decoded.
        return encodeBase64(decodeSampledBitmapFromResource(context.getResources(), resId, 256, 256));
    }

    public static String encodeBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap.createScaledBitmap(bitmap, 256, 256, false);
            // JPEG at quality 100 keeps no alpha channel. The DEFAULT flag on encoding wraps the
            // text into lines of 76 characters.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] bytes = stream.toByteArray();
            return Base64.encodeToString(bytes, 0);
        }
    }

    public static void loadBase64Image(Activity activity, String data, ImageView imageView) {
        (new Base64ImageTask(activity, data, imageView)).execute();
    }

    public static void loadPreferredImage(Activity activity, ImageView imageView) {
        (new PreferredImageTask(activity, imageView)).execute();
    }

    /**
     * Shows a Base64 image supplied by the caller, and leaves the view unchanged when the data is
     * null or empty.
     */
    private static class Base64ImageTask extends AsyncTask {
        private final Activity activity;
        private final String base64Data;
        private final ImageView imageView;
        private final int placeholderId = -1;

        Base64ImageTask(Activity activity, String base64Data, ImageView imageView) {
            this.activity = activity;
            this.imageView = imageView;
            this.base64Data = base64Data;
        }

        protected Drawable decodeDrawable(Void... params) {
            // Valid Base64 that is not an image still yields a non-null BitmapDrawable wrapping a
            // null bitmap, which showDrawable then sets.
            return this.base64Data != null && !this.base64Data.isEmpty() ? new BitmapDrawable(this.activity.getResources(), ImageLoader.decodeBase64(this.base64Data)) : null;
        }

        protected void showDrawable(final Drawable drawable) {
            // onPostExecute already runs on the UI thread, so runOnUiThread runs this at once.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (drawable != null) {
                        Base64ImageTask.this.imageView.setImageDrawable(drawable);
                    }
                }
            });
            super.onPostExecute(drawable);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.decodeDrawable();
        }

        @Override
        protected void onPostExecute(Object result) {
            this.showDrawable((Drawable)result);
        }

        @Override
        protected void onPreExecute() {
            if (this.placeholderId != -1) {
                this.imageView.setImageDrawable(this.activity.getResources().getDrawable(this.placeholderId));
            }

            super.onPreExecute();
        }
    }

    /**
     * Shows the avatar stored in GamePreferences, or the default avatar when the stored value is
     * empty.
     */
    private static class PreferredImageTask extends AsyncTask {
        private final Activity activity;
        private final ImageView imageView;
        private int placeholderId = -1;

        PreferredImageTask(Activity activity, ImageView imageView) {
            this.activity = activity;
            this.imageView = imageView;
        }

        protected Drawable loadPreferredDrawable(Void... params) {
            // getAvatar is read twice, once for the test and once for decoding.
            if (GamePreferences.getAvatar().isEmpty()) {
                return null;
            } else {
                return ImageLoader.toDrawable(this.activity, ImageLoader.decodeBase64(GamePreferences.getAvatar()));
            }
        }

        protected void showDrawable(final Drawable drawable) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (drawable != null) {
                        PreferredImageTask.this.imageView.setImageDrawable(drawable);
                    } else {
                        // Reached only for an empty stored avatar. A stored value that decodes to
                        // no bitmap still gives a non-null drawable and so lands in the branch
                        // above.
                        PreferredImageTask.this.imageView.setImageResource(DrawableRes.defaultAvatar);
                    }

                }
            });
            super.onPostExecute(drawable);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.loadPreferredDrawable();
        }

        @Override
        protected void onPostExecute(Object result) {
            this.showDrawable((Drawable)result);
        }

        @Override
        protected void onPreExecute() {
            // placeholderId is never changed from -1, so the view is cleared before loading.
            if (this.placeholderId == -1) {
                this.imageView.setImageDrawable(null);
            } else {
                this.imageView.setImageDrawable(this.activity.getResources().getDrawable(this.placeholderId));
            }

            super.onPreExecute();
        }
    }
}
