package image.loader;

import android.content.Context;

import java.io.InputStream;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.UrlLoader;

public class ByteStreamLoader extends UrlLoader
{
    public ByteStreamLoader(ModelLoader uriLoader)
    {
        super(uriLoader);
    }

    public static class ByteStreamLoaderFactory implements ModelLoaderFactory
    {

        @Override
        public ModelLoader build(Context context, GenericLoaderFactory factories)
        {
            // This wraps the loader factories.buildModelLoader returns for GlideUrl to InputStream.
            // Returning the loader as ModelLoader relies on UrlLoader being a ModelLoader.
            return new ByteStreamLoader(factories.buildModelLoader(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown()
        {

        }
    }
}
