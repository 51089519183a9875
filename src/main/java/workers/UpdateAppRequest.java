package workers;

import com.linklib.data.UpdateApp;
import com.utils.AppMain;

import app.tasks.SpeechWorker;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The source of an update check: emits the server's newer version of the package, if any, then
 * completes.
 */
public final class UpdateAppRequest implements ObservableOnSubscribe<UpdateApp> {
    public SpeechWorker worker;
    public String apkName;

    public UpdateAppRequest(SpeechWorker worker, String apkName) {
        this.worker = worker;
        this.apkName = apkName;
    }

    @Override
    public void subscribe(ObservableEmitter<UpdateApp> emitter) {
        UpdateApp update = worker.checkUpdate(AppMain.ctx(), apkName);
        if (update != null && !emitter.isDisposed()) {
            emitter.onNext(update);
        }
        emitter.onComplete();
    }
}
