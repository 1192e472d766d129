package com.quaridor.my.integral;

/** Points: the screen the home pages open, the integral centre. */
public class IntegralActivity1 extends IntegralActivity {
}
