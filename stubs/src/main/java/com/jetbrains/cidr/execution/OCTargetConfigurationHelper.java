// Stand-in for the C/C++ tooling's entry point helper: finds a "main" function in a file's text.
package com.jetbrains.cidr.execution;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OCTargetConfigurationHelper {
  private static final Pattern MAIN = Pattern.compile("\\b(?:int|void|auto)\\s+main\\s*\\([^)]*\\)\\s*(?:->\\s*int\\s*)?\\{");

  public static boolean hasEntryPoint(PsiFile file) { return file != null && MAIN.matcher(code(file.getText())).find(); }

  /** Whether the element is the name of a main function. */
  public static boolean isEntryPoint(PsiElement function) {
    if (function == null || !"main".equals(function.getText())) return false;
    int offset = function.getTextOffset();
    Matcher m = MAIN.matcher(code(function.getContainingFile().getText()));
    while (m.find()) {
      int name = m.group().indexOf("main") + m.start();
      if (name == offset) return true;
    }
    return false;
  }

  /** Whether the element lies between the braces of a main function. */
  public static boolean isInEntryPointBody(PsiElement element) {
    if (element == null || element.getContainingFile() == null) return false;
    String text = code(element.getContainingFile().getText());
    int offset = element.getTextOffset();
    Matcher m = MAIN.matcher(text);
    while (m.find()) {
      int depth = 1;
      int i = m.end();
      while (i < text.length() && depth > 0) {
        char c = text.charAt(i++);
        if (c == '{') depth++;
        else if (c == '}') depth--;
      }
      if (offset >= m.end() && offset < i - 1) return true;
    }
    return false;
  }

  /** The text with comments blanked out, offsets kept. */
  private static String code(String text) {
    StringBuilder sb = new StringBuilder(text);
    Matcher m = Pattern.compile("//[^\\n]*|/\\*[\\s\\S]*?\\*/").matcher(text);
    while (m.find()) for (int i = m.start(); i < m.end(); i++) if (sb.charAt(i) != '\n') sb.setCharAt(i, ' ');
    return sb.toString();
  }
}
