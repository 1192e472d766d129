package com.quaridor.yunchart.modle;

import io.rong.imkit.DefaultExtensionModule;

/** The chat input bar's extension module, registered in place of the IM kit's default one. */
public class SealExtensionModule extends DefaultExtensionModule {
}
