// Stand-in for the C/C++ language engine's compiler settings key: identifies equal compiler settings so their
// conversions can be shared (no settings of this host carry one).
package com.jetbrains.cidr.lang.workspace.compiler;

public final class CompilerSettingsKey { }
