package com.quaridor.bean.eventbus;

/** Event posted when a push message arrives. */
public class BaseQuaridorEvent {
}
