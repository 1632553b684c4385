package io.github.melsario.charge;

/**
 * How a charge moves through the world once it is thrown or launched.
 */
public enum Motion {
    /** Falls under gravity. */
    BALLISTIC,

    /** Launched, travelling where it is pointed. */
    ROCKET,

    /** Falls as a meteor. */
    METEOR,

    /** Sticks to the first thing it hits. */
    ADHESIVE,

    /** Sinks through water instead of floating. */
    SINKING,
}
