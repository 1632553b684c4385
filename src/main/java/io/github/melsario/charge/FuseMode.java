package io.github.melsario.charge;

/** What makes a lit charge go off. */
public enum FuseMode {
    /** The charge's own fixed fuse time (most charges). */
    TIMED,
    /** The player sets how long the fuse runs. */
    ADJUSTABLE,
    /** Goes off on a remote signal. */
    REMOTE,
    /** Goes off when something comes within its trigger range. */
    PROXIMITY,
}
