package image.loader;

import android.content.Context;

import r.l_2;
import r.m_2;

public class ByteArrayLoader implements l_2
{
   private final String prefix;

   public ByteArrayLoader()
   {
      // Loaders made by the factory always go through this constructor.
      this("");
   }

   public ByteArrayLoader(String prefix)
   {
      this.prefix = prefix;
   }

   @Override
   public m.c_2 a(Object model, int width, int height)
   {
      // model must be a byte array; any other type throws ClassCastException.
      return load((byte[])model,width,height);
   }

   /**
    * width and height do not affect the result.
    */
   public m.c_2 load(byte[] model, int width, int height)
   {
      return new m.b_2(model, prefix);
   }

   public static class ByteArrayLoaderFactory implements m_2
   {
      @Override
      public l_2 a(Context context, r.c_2 factories)
      {
         return new ByteArrayLoader();
      }

      @Override
      public void b()
      {
      }
   }
}
