// Stand-in for the RongCloud IM kit's input-bar extension module (not served): the stand-in has
// no input bar, so a module is only registered.
package io.rong.imkit;

public interface IExtensionModule {
}
