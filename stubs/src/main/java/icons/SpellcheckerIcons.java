// Stand-in for the spell-checker plug-in's icons, as placeholders.
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class SpellcheckerIcons {
  private static Icon load(String path) { return IconManager.getInstance().getIcon(path, SpellcheckerIcons.class); }

  public static final Icon Spellcheck = load("spellchecker/spellcheck.svg");
}
