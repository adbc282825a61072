// Stand-in for the Markdown plug-in's completion of code fence languages: the icon of a language's items.
package org.intellij.plugins.markdown.editor;

import com.intellij.lang.Language;
import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class CodeFenceLanguageListCompletionProvider {
  public static Icon createLanguageIcon(Language language) {
    return IconManager.getInstance().getIcon("fileTypes/" + language.getID() + ".svg", CodeFenceLanguageListCompletionProvider.class);
  }
}
