// Stand-in for the C/C++ project model's icons (blank placeholders).
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class CidrProjectModelIcons {
  public static final Icon Framework = IconManager.getInstance().getIcon("icons/framework.svg", CidrProjectModelIcons.class);

  private CidrProjectModelIcons() { }
}
