package com.quaridor.bean;

/** Event: show the community tab. */
public class ChageFragemtBean {
}
