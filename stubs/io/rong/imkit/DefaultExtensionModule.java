// Stand-in for the RongCloud IM kit's default input-bar module (not served).
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
