package image;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import image.loader.AssetUriLoader;
import image.loader.ByteArrayLoader;
import image.loader.CachedModelLoader;
import image.loader.ContextUriLoader;
import image.loader.UriLoader;

/**
 * Where the screens load images: with(..).load(..).into(view) over Glide 3. Named in the manifest
 * as Glide's module, it hands Glide the project's model loaders for the models the screens give.
 */
public class ImageLoader implements GlideModule {

    public static ImageRequest with(Context context) {
        return new ImageRequest(context);
    }

    public static ImageRequest withActivity(Activity activity) {
        return with(activity);
    }

    public static ImageRequest StartLoadImages(Activity activity) {
        return with(activity);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(String.class, InputStream.class, new UriLoader.UriLoaderFactory());
        glide.register(Uri.class, InputStream.class, new AssetUriLoader.AssetUriLoaderFactory());
        glide.register(GlideUrl.class, InputStream.class, new CachedModelLoader.CachedModelLoaderFactory());
        glide.register(Integer.class, InputStream.class, new ContextUriLoader.ContextUriLoaderFactory());
        glide.register(byte[].class, InputStream.class, new ByteArrayLoader.ByteArrayLoaderFactory());
    }
}
