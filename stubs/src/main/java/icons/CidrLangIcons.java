// Stand-in for the C/C++ language engine's icons, as placeholders.
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class CidrLangIcons {
  private static Icon load(String path) { return IconManager.getInstance().getIcon(path, CidrLangIcons.class); }

  public static final class FileTypes {
    public static final Icon C = load("icons/fileTypes/c.svg");
    public static final Icon Cpp = load("icons/fileTypes/cpp.svg");
    public static final Icon H = load("icons/fileTypes/h.svg");
  }
}
