// Stand-in for the platform's HelpManager: opens a help topic (printed here).
package com.intellij.openapi.help;

import com.intellij.idea.Host;

public class HelpManager {
  private static final HelpManager INSTANCE = new HelpManager();

  public static HelpManager getInstance() { return INSTANCE; }

  public void invokeHelp(String helpId) { Host.out.invoke("[help] " + helpId); }
}
