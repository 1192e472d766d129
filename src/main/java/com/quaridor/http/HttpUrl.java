package com.quaridor.http;

import com.quaridor.control.Command;

/** Addresses of the pay-account service. */
public class HttpUrl {
    public static String register = Command.SERVER + "pay/register";
}
