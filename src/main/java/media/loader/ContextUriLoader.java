/*
 * Turns Android resource ids into ParcelFileDescriptor data through Glide's ResourceLoader, which
 * rewrites each id as an android.resource URI and passes it to the wrapped Uri loader. The nested
 * factory takes that loader from Glide's registered Uri-to-descriptor loaders.
 */
package media.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.GenericLoaderFactory;

public class ContextUriLoader extends ResourceLoader implements ModelLoader {

  public ContextUriLoader(Context context, ModelLoader parsingLoader) {
    super(context, parsingLoader);
  }

  public static class ContextUriLoaderFactory implements ModelLoaderFactory {

    @Override
    public ModelLoader build(Context context,
        GenericLoaderFactory factories) {
      return new ContextUriLoader(context, factories.buildModelLoader(Uri.class,
          ParcelFileDescriptor.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
