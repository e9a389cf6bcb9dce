/*
 * Turns File models into ParcelFileDescriptor data through Glide's FileLoader, which converts each
 * file to a file URI and delegates to the wrapped Uri loader. The nested factory obtains that
 * loader from Glide's registered loaders.
 */
package media.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.GenericLoaderFactory;

public class UriDescriptorLoader extends FileLoader implements ModelLoader {

  public UriDescriptorLoader(ModelLoader uriLoader) {
    super(uriLoader);
  }

  public static class UriDescriptorLoaderFactory implements ModelLoaderFactory {

    @Override
    public ModelLoader build(Context context, GenericLoaderFactory factories) {
      return new UriDescriptorLoader(
          factories.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
