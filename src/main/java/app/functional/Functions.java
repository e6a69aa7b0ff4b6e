/*
 * Reusable RxJava function objects: a cast function, plus an Action, a Consumer and a Predicate
 * that do nothing. Each of the three no-op classes has one shared static instance. EmptyPredicate
 * returns true for every input, so a filter that uses it keeps every item.
 */
package app.functional;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

public final class Functions {
    public final static class CastFunction<T, U> implements Function<T, U> {
        /**
         * Object.class accepts any object or null, so apply hands back its input unchanged. Any
         * mismatch with U only shows up where the caller uses the result.
         */
        public final Class<U> type = (Class<U>) Object.class;

        @Override
        public final U apply(T t) {
            return type.cast(t);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Empty Actions...">
    public final static class EmptyAction implements Action {
        @Override
        public final void run() {

        }

        @Override
        public final String toString() {
            return "EmptyAction";
        }
    }

    public final static class EmptyConsumer implements Consumer<Object> {
        @Override
        public final void accept(Object t) {

        }

        @Override
        public final String toString() {
            return "EmptyConsumer";
        }
    }

    public final static class EmptyPredicate implements Predicate<Object> {
        @Override
        public final boolean test(Object t) {
            return true;
        }
    }
    // </editor-fold>

    public final static EmptyAction emptyAction = new EmptyAction();
    /**
     * These hold no state, so the same instance can be passed wherever a no-op is needed.
     */
    public final static EmptyConsumer emptyConsumer = new EmptyConsumer();
    public final static EmptyPredicate emptyPredicate = new EmptyPredicate();
}
