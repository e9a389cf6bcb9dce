package image.loader;

import android.content.Context;

import java.io.InputStream;

import r.l_2;
import r.m_2;
import r.r_2;

public class ByteStreamLoader extends r_2
{
    public ByteStreamLoader(l_2 uriLoader)
    {
        super(uriLoader);
    }

    public static class ByteStreamLoaderFactory implements m_2
    {

        @Override
        public l_2 a(Context context, r.c_2 factories)
        {
            // This wraps the loader factories.a returns for r.d to InputStream. Returning the
            // loader as l_2 relies on r_2 being an l_2.
            return new ByteStreamLoader(factories.a(r.d.class, InputStream.class));
        }

        @Override
        public void b()
        {

        }
    }
}
