package com.quaridor.control;

/** A callback with no arguments, e.g. what CountdownView runs when it has counted down. */
public interface Action {
    void onAction();
}
