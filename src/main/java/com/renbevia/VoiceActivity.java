/*
 * PayLoginActPage subclass whose createActer stores SpeechWorker's shared instance in the
 * inherited actCls field. playVoiceData does nothing, and each of the three handle methods returns
 * false without using its arguments.
 */
package com.renbevia;

import android.os.Bundle;

import app.tasks.SpeechWorker;
import com.dream.paylogin.acts.PayLoginActPage;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;

public class VoiceActivity extends PayLoginActPage {
    @Override
    public void createActer() {
        actCls = SpeechWorker.getInstance();
    }
    
    public void playVoiceData(TitleData data) {
    }
    
    public boolean handleAppLunch(MeanParser parser, Bundle bundle) {
    	return false;
    }
    
    public boolean handleVoiceResult(MeanParser parser, Bundle bundle) {
    	return false;
    }
    
    public boolean handleItemClick(TitleData data, MeanParser parser) {
    	return false;
    }
}
