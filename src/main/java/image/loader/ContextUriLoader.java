package image.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;

public class ContextUriLoader extends ResourceLoader implements ModelLoader
{

    public ContextUriLoader(Context context, ModelLoader uriLoader)
    {
        super(context, uriLoader);
    }

    public static class ContextUriLoaderFactory implements ModelLoaderFactory
    {

        @Override
        public ModelLoader build(Context context, GenericLoaderFactory factories)
        {
            // Each call builds a new loader that gets the calling context and the loader
            // factories.buildModelLoader returns for Uri to InputStream.
            return new ContextUriLoader(context, factories.buildModelLoader(Uri.class, InputStream.class));
        }

        @Override
        public void teardown()
        {

        }
    }
}
