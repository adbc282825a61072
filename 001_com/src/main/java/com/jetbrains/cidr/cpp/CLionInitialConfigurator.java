/*
 * When the application starts in CLion with a non-empty recent-projects list, marks the toolchains
 * settings as having had their initial configuration.
 */
package com.jetbrains.cidr.cpp;

import com.intellij.ide.ApplicationInitializedListenerJavaShim;
import com.intellij.ide.RecentProjectsManagerBase;
import com.intellij.util.PlatformUtils;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsConfigurable;

final class CLionInitialConfigurator extends ApplicationInitializedListenerJavaShim {
    @Override
    public void componentsInitialized() {
        // Other platform products skip the check entirely.
        if (PlatformUtils.isCLion()) {
            RecentProjectsManagerBase recentManager = RecentProjectsManagerBase.getInstanceEx();
            // Any remembered project path counts as earlier use, so the mark is set.
            if (!recentManager.getRecentPaths().isEmpty()) {
                CPPToolchainsConfigurable.markHadInitialConfiguration();
            }
        }
    }
}
