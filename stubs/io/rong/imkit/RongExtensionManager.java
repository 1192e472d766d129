// Stand-in for the RongCloud IM kit's extension registry (not served): starts with the default
// module.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared module list seeded with a default module; registering skips a module already listed.
 */
public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> mModules = new ArrayList<IExtensionModule>();

    private RongExtensionManager() {
        mModules.add(new DefaultExtensionModule());
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public List<IExtensionModule> getExtensionModules() {
        return mModules;
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (!mModules.contains(module)) {
            mModules.add(module);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        mModules.remove(module);
    }
}
