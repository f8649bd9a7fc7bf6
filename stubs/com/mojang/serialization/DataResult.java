// Stand-in for DataFixerUpper's DataResult.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

public final class DataResult<R> {
	private final R value;
	private final String message;

	private DataResult(R value, String message) {
		this.value = value;
		this.message = message;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	public static <R> DataResult<R> error(Supplier<String> message) {
		// Calls the supplier at once, unlike DataFixerUpper, which keeps it and builds the message
		// only when asked.
		return new DataResult<>(null, message.get());
	}

	public static <R> DataResult<R> error(Supplier<String> message, R partialResult) {
		return new DataResult<>(partialResult, message.get());
	}

	public Optional<R> result() {
		return this.message == null ? Optional.ofNullable(this.value) : Optional.empty();
	}

	public Optional<Error<R>> error() {
		return Optional.ofNullable(this.message).map(Error::new);
	}

	public boolean isSuccess() {
		return this.message == null;
	}

	public boolean isError() {
		return this.message != null;
	}

	public Optional<R> resultOrPartial(Consumer<String> onError) {
		error().ifPresent(error -> onError.accept(error.message()));
		return Optional.ofNullable(this.value);
	}

	public R getOrThrow() {
		if (this.message != null) {
			throw new IllegalStateException(this.message);
		}
		return this.value;
	}

	public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
		return new DataResult<>(this.message == null || this.value != null ? function.apply(this.value) : null, this.message);
	}

	public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
		if (this.message == null) {
			return function.apply(this.value);
		}
		DataResult<T> next = this.value == null ? null : function.apply(this.value);
		return next == null ? new DataResult<>(null, this.message)
			: new DataResult<>(next.value, next.message == null ? this.message : this.message + "; " + next.message);
	}

	public record Error<R>(String message) {
	}
}
