/*
 * Atomic-counter base for SimpleQueue implementations whose offer always throws
 * UnsupportedOperationException; subclasses supply the remaining queue methods.
 */
package rx.callbacks;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.internal.fuseable.SimpleQueue;

public abstract class NoOfferSubscriber<T> extends AtomicInteger implements SimpleQueue<T> {
    @Override
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
