// Stands in for the C/C++ tooling's context of one launch that its run configuration extensions share data through.
package com.jetbrains.cidr.execution;

import com.intellij.openapi.util.UserDataHolderBase;

public class ConfigurationExtensionContext extends UserDataHolderBase {
}
