// Stand-in for the platform's RenameUtil: the usages of a file to rename (the PSI here has no references, so only its
// name's text occurrences in the project's files, when asked for) and the rename of text occurrences in documents.
package com.intellij.refactoring.rename;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.util.NonCodeUsageInfo;
import com.intellij.usageView.UsageInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RenameUtil extends RenameUtilBase {
  public static UsageInfo[] findUsages(PsiElement element, String newName, boolean searchInStringsAndComments,
                                       boolean searchForTextOccurrences, Map<? extends PsiElement, String> allRenames) {
    List<UsageInfo> result = new ArrayList<>();
    if (searchForTextOccurrences && element instanceof PsiFile file && file.getProject().getBaseDir() != null) {
      Pattern name = Pattern.compile("(?<![\\w.])" + Pattern.quote(file.getName()) + "(?![\\w.])");
      collect(file.getProject(), file.getProject().getBaseDir(), name, newName, result);
    }
    return result.toArray(new UsageInfo[0]);
  }

  private static void collect(Project project, VirtualFile dir, Pattern name, String newName, List<UsageInfo> result) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.getName().startsWith(".")) continue;
      if (child.isDirectory()) { collect(project, child, name, newName, result); continue; }
      PsiFile psi = PsiManager.getInstance(project).findFile(child);
      if (psi == null) continue;
      Matcher m = name.matcher(FileDocumentManager.getInstance().getDocument(child).getText());
      while (m.find()) result.add(NonCodeUsageInfo.create(psi, m.start(), m.end(), newName));
    }
  }

  /** Replaces each occurrence by its new text in its file's document, the last one of a file first. */
  public static void renameNonCodeUsages(Project project, NonCodeUsageInfo[] usages) {
    List<NonCodeUsageInfo> sorted = new ArrayList<>(List.of(usages));
    sorted.sort(Comparator.comparing((NonCodeUsageInfo u) -> u.getFile().getVirtualFile().getPath())
                  .thenComparing(u -> -u.getPsiFileRange().getRange().getStartOffset()));
    for (NonCodeUsageInfo usage : sorted) {
      Document document = FileDocumentManager.getInstance().getDocument(usage.getFile().getVirtualFile());
      document.replaceString(usage.getPsiFileRange().getRange().getStartOffset(), usage.getPsiFileRange().getRange().getEndOffset(), usage.newText);
    }
  }
}
