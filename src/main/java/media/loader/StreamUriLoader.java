package media.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import model.Config;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;
import model.StreamModelLoaderBase;

public class StreamUriLoader extends StreamModelLoaderBase implements Config {

  public StreamUriLoader(final Config uriLoader) {
    super(uriLoader);
  }

  public static class StreamUriLoaderFactory implements
      ModelLoaderFactory {

    @Override
    public Config build(final Context context, final MultiModelLoaderFactory factories) {
      // The context argument is ignored; each call wraps the factories' Uri to
      // ParcelFileDescriptor loader in a new instance.
      return new StreamUriLoader(
          factories.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
    }

    @Override
    public void dispose() {
      // Do nothing.
    }
  }
}
