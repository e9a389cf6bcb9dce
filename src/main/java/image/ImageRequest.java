package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import cache.signature.SignatureCache;

/**
 * One load begun by ImageLoader.with(..). Callers give the model and the options in any order
 * (placeholder before load, asBitmap after load), so they are kept here and the Glide 3 request is
 * built in into().
 */
public class ImageRequest {
    private final Context context;
    private Object model;
    private int placeholder;
    private int error;
    private boolean asBitmap;
    private boolean asGif;
    private boolean dontAnimate;
    private BitmapTransformation crop;

    ImageRequest(Context context) {
        this.context = context;
    }

    /** A URL or file path (String), a drawable id (Integer) or image bytes (byte[]). */
    public ImageRequest load(Object model) {
        this.model = model;
        return this;
    }

    /** No model: the placeholder is shown. */
    public ImageRequest load() {
        return this;
    }

    public ImageRequest loadResource(int resId) {
        return load(resId);
    }

    public ImageRequest placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageRequest loading(int resId) {
        return placeholder(resId);
    }

    public ImageRequest error(int resId) {
        error = resId;
        return this;
    }

    public ImageRequest centerCrop() {
        crop = new CenterCrop(context);
        return this;
    }

    public ImageRequest circleCrop() {
        crop = new CircleCrop(context);
        return this;
    }

    public ImageRequest asBitmap() {
        asBitmap = true;
        return this;
    }

    public ImageRequest asGif() {
        asGif = true;
        return this;
    }

    public ImageRequest dontAnimate() {
        dontAnimate = true;
        return this;
    }

    public void into(ImageView view) {
        RequestManager manager = Glide.with(context);
        // byte[] goes through Glide's own overload, which keys each array apart from the others.
        DrawableTypeRequest request = model instanceof byte[] ? manager.load((byte[]) model) : manager.load(model);
        GenericRequestBuilder builder = request;
        if (asGif) {
            builder = crop == null ? request.asGif() : request.asGif().transformFrame(crop);
        } else if (asBitmap) {
            builder = crop == null ? request.asBitmap() : request.asBitmap().transform(crop);
        } else if (crop != null) {
            builder = request.bitmapTransform(crop);
        }
        if (model instanceof Integer) {
            builder.signature(SignatureCache.getSignature(context));
        }
        if (dontAnimate) {
            builder.dontAnimate();
        }
        builder.placeholder(placeholder).error(error).into(view);
    }

    /** The centre square of the picture, cut to a circle (avatars). */
    private static class CircleCrop extends BitmapTransformation {
        CircleCrop(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(outWidth, outHeight);
            Bitmap square = TransformationUtils.centerCrop(null, toTransform, size, size);
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            return "image.ImageRequest.CircleCrop";
        }
    }
}
