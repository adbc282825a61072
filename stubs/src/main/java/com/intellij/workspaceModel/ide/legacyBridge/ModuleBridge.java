// Stand-in for the platform's ModuleBridge: a module backed by the workspace model.
package com.intellij.workspaceModel.ide.legacyBridge;

import com.intellij.openapi.module.Module;

public interface ModuleBridge extends Module {
}
