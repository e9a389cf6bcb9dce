package app.chat;

import android.content.Context;

import api.ApiConstants;
import com.norbetec.capi.activity.chat.netty.NettyClient;

public abstract class ServiceStarter {

     /**
      * Initialises ApiConstants and (re)opens the chat connection for the signed-in user.
      */
     public static void start(Context cxt) {
         ApiConstants.init();
         NettyClient.getInstance().setContext(cxt).restart();
     }
}
