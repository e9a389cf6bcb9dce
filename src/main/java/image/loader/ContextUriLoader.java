package image.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import r.l_2;
import r.m_2;
import r.n_2;

public class ContextUriLoader extends n_2 implements l_2
{

    public ContextUriLoader(Context context, l_2 uriLoader)
    {
        super(context, uriLoader);
    }

    public static class ContextUriLoaderFactory implements m_2
    {

        @Override
        public l_2 a(Context context, r.c_2 factories)
        {
            // Each call builds a new loader that gets the calling context and the loader
            // factories.a returns for Uri to InputStream.
            return new ContextUriLoader(context, factories.a(Uri.class, InputStream.class));
        }

        @Override
        public void b()
        {

        }
    }
}
