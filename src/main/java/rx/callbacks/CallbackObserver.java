package rx.callbacks;

import com.bumptech.glide.g_2;

import defaults.Callbacks;

import disposables.Disposable;

import disposal.TaskFinisher;

import exceptions.CompositeException;

import functions.Action;
import functions.Consumer;

import hooks.ErrorHooks;

import java.util.concurrent.atomic.AtomicReference;

import reactive.Observer;

/**
 * Holds the upstream Disposable; TaskFinisher.DISPOSED marks termination, so at most one terminal
 * callback runs.
 */
public final class CallbackObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
    private final Consumer<? super T> onNextAction;
    private final Consumer<? super Throwable> onErrorAction;
    private final Action onCompleteAction;
    private final Consumer<? super Disposable> onSubscribeAction;

    public CallbackObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        this.onNextAction = onNext;
        this.onErrorAction = onError;
        // Only onNext and onError are supplied; completion and subscription use empty callbacks.
        this.onCompleteAction = Callbacks.EMPTY_ACTION;
        this.onSubscribeAction = Callbacks.EMPTY_CONSUMER;
    }

    @Override
    public final void onComplete() {
        if (!isDisposed()) {
            // Marked disposed before the action runs, so a later onComplete or onError skips its
            // consumer.
            lazySet(TaskFinisher.DISPOSED);
            try {
                onCompleteAction.run();
            } catch (Throwable e) {
                g_2.G(e);
                ErrorHooks.onError(e);
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable s) {
        // Callbacks run only when setOnce accepts s as this observer's Disposable.
        if (TaskFinisher.setOnce(this, s)) {
            try {
                onSubscribeAction.accept(this);
            } catch (Throwable e) {
                g_2.G(e);
                // A failing subscribe callback cancels upstream and is turned into onError.
                s.dispose();
                onError(e);
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (!isDisposed()) {
            lazySet(TaskFinisher.DISPOSED);
            try {
                onErrorAction.accept(e);
            } catch (Throwable ex) {
                g_2.G(ex);
                // Reports both the original error and the consumer's own failure together.
                ErrorHooks.onError(new CompositeException(e, ex));
            }
        } else {
            // An error arriving after termination goes to the global hook instead of being lost.
            ErrorHooks.onError(e);
        }
    }

    @Override
    public final void onNext(T value) {
        if (!isDisposed()) {
            try {
                onNextAction.accept(value);
            } catch (Throwable e) {
                g_2.G(e);
                get().dispose();
                onError(e);
            }
        }
    }

    @Override
    public final void dispose() {
        TaskFinisher.dispose(this);
    }

    public final boolean isDisposed() {
        return get() == TaskFinisher.DISPOSED;
    }
}
