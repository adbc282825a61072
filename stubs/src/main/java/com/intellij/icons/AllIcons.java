// Stand-in for the platform's AllIcons: the platform's own icons, as placeholders.
package com.intellij.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class AllIcons {
  private static Icon load(String path) { return IconManager.getInstance().getIcon(path, AllIcons.class); }

  public static final class General {
    public static final Icon New_badge = load("general/new_badge.svg");
  }

  public static final class Nodes {
    public static final Icon Module = load("nodes/Module.svg");
  }
  public static final class Actions {
    public static final Icon Suspend = load("actions/suspend.svg");
  }

  public static final class RunConfigurations {
    public static final Icon Application = load("runConfigurations/application.svg");

    public static final class TestState {
      public static final Icon Run = load("runConfigurations/testState/run.svg");
    }
  }
}
