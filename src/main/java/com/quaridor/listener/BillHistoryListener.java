package com.quaridor.listener;

/** Told of the year picked for a bill history. */
public interface BillHistoryListener {
    void checkTime(String selectYear);
}
