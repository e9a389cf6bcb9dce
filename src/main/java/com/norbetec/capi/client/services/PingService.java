package com.norbetec.capi.client.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norbetec.capi.bean.enumm.EmLogType;

import parse.token.Token;
import token.Tokenizer;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import app.dao.ErrorLogDao;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import prefs.AppPrefs;

public class PingService extends Service {

    private ErrorLogDao logStore;
    private Disposable pingSubscription;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Token pingHost(Long i){

        Token token = new Token(AppPrefs.openPrefs(this, "path").getString("pingHost", "8.8.8.8"),3,5,new StringBuffer());
        token = Tokenizer.execute(token);

        if(token.isFlag()){
            logStore.saveLog(EmLogType.PingTrueLog.value,"time=:" + token.getLabel() + "\nresult:" + token.isFlag() + "\n" + token.getBuffer(), AppPrefs.getUserGuid(this));
        }else {
            logStore.saveLog(EmLogType.PingFalseLog.value,"time=:" + token.getLabel() + "\nresult:" + token.isFlag() + "\n" + token.getBuffer(), AppPrefs.getUserGuid(this));
        }
        return token;
    }

    private static void onPingResult(Token token){}

    @Override
    public void onCreate() {
        super.onCreate();
       logStore = new ErrorLogDao(this);
        pingSubscription = Observable.interval(240L, TimeUnit.SECONDS)
                .map(aLong -> pingHost(aLong))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(token -> onPingResult(token));
    }

    @Override
    public void onDestroy() {
        pingSubscription.dispose();
        super.onDestroy();
    }
}
