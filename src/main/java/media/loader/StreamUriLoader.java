/*
 * Turns string models into ParcelFileDescriptor data through Glide's StringLoader, which reads
 * each string as a URI, or as a file path when it has no scheme, and hands it to the wrapped Uri
 * loader. The nested factory takes that loader from Glide's registered loaders.
 */
package media.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.StringLoader;

public class StreamUriLoader extends StringLoader implements ModelLoader {

  public StreamUriLoader(final ModelLoader uriLoader) {
    super(uriLoader);
  }

  public static class StreamUriLoaderFactory implements
      ModelLoaderFactory {

    @Override
    public ModelLoader build(final Context context, final GenericLoaderFactory factories) {
      return new StreamUriLoader(
          factories.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
