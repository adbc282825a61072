// Stand-in for the C/C++ language engine's base of its local inspections.
package com.jetbrains.cidr.lang.inspections;

import com.intellij.codeInspection.LocalInspectionTool;

public abstract class OCInspection extends LocalInspectionTool {
}
