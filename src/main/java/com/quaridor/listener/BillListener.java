package com.quaridor.listener;

/** Listener kept by the bill list (it calls none of its members). */
public interface BillListener {
}
