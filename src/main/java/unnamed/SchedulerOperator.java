/*
 * Delivers a single-value source's terminal signal through a scheduler: the subscriber stores the
 * value or error, schedules itself, and run replays the stored signal downstream from the
 * scheduled task. The subscriber is its own Disposable, holding the upstream disposable and later
 * the scheduled task in the same reference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SchedulerOperator<T> extends OperatorBase<T, T> {

	final Scheduler scheduler;

	public SchedulerOperator(Source<T> source, Scheduler scheduler) {
		super(source);
		this.scheduler = scheduler;
	}

	@Override
	protected void subscribeTo(ResultCallback<? super T> observer) {

		source.subscribe(new SchedulerSubscriber<T>(observer, scheduler));
	}

	static final class SchedulerSubscriber<T> extends AtomicReference<Disposable> implements ResultCallback<T>, Disposable, Runnable {

		final ResultCallback<? super T> downstream;

		final Scheduler scheduler;

		Throwable error;
		T value;

		SchedulerSubscriber(ResultCallback<? super T> downstream, Scheduler scheduler) {
			this.downstream = downstream;
			this.scheduler = scheduler;
		}

		@Override
		public void onSubscribe(Disposable d) {
			// Only the first upstream disposable is accepted; downstream receives this wrapper, so
			// disposing it also covers the scheduled delivery.
			if (DisposableHelper.setOnce(this, d)) {
				downstream.onSubscribe(this);
			}
		}

		@Override
		public void onSuccess(T value) {
			this.value = value;
			DisposableHelper.replace(this, scheduler.schedule(this));
		}

		@Override
		public void onError(Throwable error) {
			this.error = error;
			DisposableHelper.replace(this, scheduler.schedule(this));
		}

		@Override
		public void onComplete() {
			DisposableHelper.replace(this, scheduler.schedule(this));
		}

		@Override
		public void dispose() {
			DisposableHelper.dispose(this);
		}

		@Override
		public boolean isDisposed() {
			return DisposableHelper.isDisposed(get());
		}

		@Override
		public void run() {
			// Error wins over value, and a null value means completion, so run emits exactly one
			// of onError, onSuccess or onComplete, clearing the stored field first.
			Throwable ex = error;
			if (ex != null) {
				error = null;
				downstream.onError(ex);
			} else {
				T v = value;
				if (v != null) {
					value = null;
					downstream.onSuccess(v);
				} else {
					downstream.onComplete();
				}
			}
		}
	}
}
