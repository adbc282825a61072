// Stand-in for the platform's WindowManager: the IDE frames, here the visible Swing frames (none when headless).
package com.intellij.openapi.wm;

import javax.swing.JFrame;
import java.awt.Frame;

public class WindowManager {
  private static final WindowManager ourInstance = new WindowManager();

  public static WindowManager getInstance() { return ourInstance; }

  /** The window a dialog of the project opens over: the visible frame, none when headless. */
  public java.awt.Window suggestParentWindow(com.intellij.openapi.project.Project project) { return findVisibleFrame(); }

  public JFrame findVisibleFrame() {
    for (Frame frame : Frame.getFrames()) {
      if (frame instanceof JFrame f && f.isVisible()) return f;
    }
    return null;
  }
}
