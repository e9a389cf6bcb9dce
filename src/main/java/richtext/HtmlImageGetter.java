package richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Images of an HTML text shown in a TextView: the given getter answers first; a picture it has
 * not got is loaded over Glide, put in place when it arrives, and the TextView drawn again.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final Html.ImageGetter imageGetter;

    public HtmlImageGetter(TextView textView, Html.ImageGetter imageGetter) {
        this.textView = textView;
        this.imageGetter = imageGetter;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = imageGetter == null ? null : imageGetter.getDrawable(source);
        if (drawable != null) {
            return drawable;
        }
        final LevelListDrawable holder = new LevelListDrawable();
        Glide.with(textView.getContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                holder.addLevel(1, 1, new BitmapDrawable(textView.getResources(), bitmap));
                holder.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                holder.setLevel(1);
                textView.setText(textView.getText());
            }
        });
        return holder;
    }
}
