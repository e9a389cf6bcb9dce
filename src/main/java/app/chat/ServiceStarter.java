package app.chat;

import android.content.Context;

import api.ApiConstants;

public abstract class ServiceStarter {

     /**
      * Only initialises ApiConstants; the context argument is not used.
      */
     public static void start(Context cxt) {
         ApiConstants.init();
     }
}
