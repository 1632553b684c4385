package io.github.melsario.charge;

/**
 * One additional thing a charge does when it goes off. A charge may carry several effects.
 */
@FunctionalInterface
public interface ChargeEffect {
    void apply(Detonation detonation);
}
