package image.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import r.l_2;
import r.m_2;

public class UriModelLoader extends r.b_2 implements l_2
{
   public UriModelLoader(l_2 uriLoader)
   {
      super(uriLoader);
   }

   public static class UriModelLoaderFactory implements m_2
   {

      @Override
      public l_2 a(Context context, r.c_2 factories)
      {
         // Each call builds a new loader around whatever factories.a returns for Uri to
         // InputStream.
         return new UriModelLoader(factories.a(Uri.class,InputStream.class));
      }

      @Override
      public void b()
      {
      }
   }
}
