package media.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import model.Config;
import model.ModelLoaderFactory;
import model.ContextModelLoaderBase;
import model.MultiModelLoaderFactory;

public class ContextUriLoader extends ContextModelLoaderBase implements Config {

  public ContextUriLoader(Context context, Config parsingLoader) {
    super(context, parsingLoader);
  }

  public static class ContextUriLoaderFactory implements ModelLoaderFactory {

    @Override
    public Config build(Context context,
        MultiModelLoaderFactory factories) {
      // The context from build is passed on unchanged, paired with the factories' Uri to
      // ParcelFileDescriptor loader; each call returns a new instance.
      return new ContextUriLoader(context, factories.buildModelLoader(Uri.class,
          ParcelFileDescriptor.class));
    }

    @Override
    public void dispose() {
      // Do nothing.
    }
  }
}
