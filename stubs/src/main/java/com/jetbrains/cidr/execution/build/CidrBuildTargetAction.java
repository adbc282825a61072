// Stand-in for the C/C++ build plug-in's build-target action: only its icon, which build steps show.
package com.jetbrains.cidr.execution.build;

import com.intellij.icons.AllIcons;

import javax.swing.Icon;

public abstract class CidrBuildTargetAction {
  public static final Icon ICON = AllIcons.Actions.Compile;
}
