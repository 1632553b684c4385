package io.github.melsario.registry;

/** Supplier-like holder for a registered value. */
public final class Registered<T> {
    private final T value;

    public Registered(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
