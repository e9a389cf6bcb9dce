package image.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import m.h_2;
import m.i_2;

import r.l_2;
import r.m_2;
import r.q_2;

public class AssetUriLoader extends q_2 implements l_2
{
   public AssetUriLoader(Context context, l_2 uriLoader)
   {
      super(context, uriLoader);
   }

   @Override
   protected m.c_2 b(Context context, String model)
   {
      // The AssetManager always comes from the application context, whichever context is passed
      // in.
      return new h_2(context.getApplicationContext().getAssets(), model);
   }

   @Override
   protected m.c_2 c(Context context, Uri uri)
   {
      // Unlike b, this passes the given context through unchanged.
      return new i_2(context, uri);
   }

   public static class AssetUriLoaderFactory implements m_2
   {

      @Override
      public l_2 a(Context context, r.c_2 factories)
      {
         // The wrapped loader is the one factories.a returns for r.d to InputStream, not for Uri.
         return new AssetUriLoader(context, factories.a(r.d.class, InputStream.class));
      }

      @Override
      public void b()
      {
      }
   }
}
