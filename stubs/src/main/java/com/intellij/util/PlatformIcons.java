// Stand-in for the platform's PlatformIcons (com.intellij.util): common icons.
package com.intellij.util;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public interface PlatformIcons {
  Icon FOLDER_ICON = IconManager.getInstance().getIcon("nodes/folder.svg", PlatformIcons.class);
}
