package app.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.load.engine.Resource;

/**
 * A dispatcher for completing {@link Resource}s on the Main thread.
 *
 */
public final class ResultDispatcher {
  public static final class MainThreadCallback implements Handler.Callback {

    @Override
    public final boolean handleMessage(Message message) {
      if (message.what == 1) {
        Resource<?> request = (Resource<?>) message.obj;
        request.recycle();
        return true;
      }
      return false;
    }
  }

  public final Handler handler = new Handler(Looper.getMainLooper(), new MainThreadCallback());
  public boolean dispatching;

  // Completes the request directly unless a dispatch is already running or posting is forced;
  // otherwise posts it to the main thread.
  public final synchronized void dispatchResult(Resource<?> request, boolean forcePost) {
    if (!dispatching && !forcePost) {
      dispatching = true;
      request.recycle();
      dispatching = false;
    } else {
      handler
          .obtainMessage(1, request)
          .sendToTarget();
    }
  }
}
