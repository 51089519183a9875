/*
 * Observer that runs caller-supplied consumers for items and errors; its completion and
 * subscription actions are no-ops. The object itself stores the upstream Disposable. onComplete
 * and onError swap in DISPOSED before calling back, so only the first terminal event reaches a
 * callback, and later errors go to RxJavaPlugins. A callback failure is routed to onError or
 * RxJavaPlugins, and Exceptions.throwIfFatal rethrows fatal errors.
 */
package rx.callbacks;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the upstream Disposable; DisposableHelper.DISPOSED marks termination, so at most one terminal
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
        this.onCompleteAction = Functions.EMPTY_ACTION;
        this.onSubscribeAction = Functions.emptyConsumer();
    }

    @Override
    public final void onComplete() {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onCompleteAction.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable s) {
        // setOnce accepts only the first Disposable; for a second one, DisposableHelper disposes
        // it and the action is skipped.
        if (DisposableHelper.setOnce(this, s)) {
            try {
                onSubscribeAction.accept(this);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                s.dispose();
                // The reference still holds s rather than DISPOSED, so this onError reaches the
                // error consumer.
                onError(e);
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onErrorAction.accept(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // The original error and the consumer's own failure are kept together in a
                // CompositeException.
                RxJavaPlugins.onError(new CompositeException(e, ex));
            }
        } else {
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public final void onNext(T value) {
        if (!isDisposed()) {
            try {
                onNextAction.accept(value);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                get().dispose();
                // get().dispose() cancels the upstream but leaves the reference holding it rather
                // than DISPOSED, so this onError still hands the consumer's exception to the error
                // consumer.
                onError(e);
            }
        }
    }

    @Override
    public final void dispose() {
        // Swaps in DISPOSED and disposes the upstream held before, so later items and terminal
        // events are dropped.
        DisposableHelper.dispose(this);
    }

    public final boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
