// Stand-in for the C/C++ IDE's execution icons.
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class ClionExecutionIcons {
  public static final Icon DebugTargetController = IconLoader.getIcon("/icons/debugTargetController.svg", ClionExecutionIcons.class);

  private ClionExecutionIcons() { }
}
