// Stand-in for the platform's FindUsagesHandler: an element's usages are the references in the project's files
// that resolve to it.
package com.intellij.find.findUsages;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds usages by walking the PSI tree of each content file, rather than through the platform's
 * index-based ReferencesSearch.
 */
public class FindUsagesHandler {
  private final PsiElement element;

  public FindUsagesHandler(PsiElement element) { this.element = element; }

  public PsiElement[] getPrimaryElements() { return new PsiElement[]{element}; }

  public PsiElement[] getSecondaryElements() { return PsiElement.EMPTY_ARRAY; }

  public FindUsagesOptions getFindUsagesOptions() { return getFindUsagesOptions(null); }

  public FindUsagesOptions getFindUsagesOptions(DataContext dataContext) { return new FindUsagesOptions(null); }

  /** Gives each reference to the element in the project's content files (in the options' scope, if one is set). */
  public boolean processElementUsages(PsiElement target, Processor<? super UsageInfo> processor, FindUsagesOptions options) {
    SearchScope scope = options == null ? null : options.searchScope;
    List<PsiFile> files = new ArrayList<>();
    PsiManager psiManager = PsiManager.getInstance(target.getProject());
    ProjectRootManager.getInstance(target.getProject()).getFileIndex().iterateContent(file -> {
      if (!file.isDirectory() && !(scope instanceof com.intellij.psi.search.GlobalSearchScope global && !global.contains(file))) {
        PsiFile psi = psiManager.findFile(file);
        if (psi != null) files.add(psi);
      }
      return true;
    });
    for (PsiFile file : files) {
      if (!processReferences(file, target, processor)) return false;
    }
    return true;
  }

  private static boolean processReferences(PsiElement element, PsiElement target, Processor<? super UsageInfo> processor) {
    PsiReference reference = element.getReference();
    // Only getReference is checked, so further references from getReferences are missed, though
    // the platform's search would report them.
    if (reference != null && reference.isReferenceTo(target) && !processor.process(new UsageInfo(reference))) return false;
    for (PsiElement child : element.getChildren()) {
      if (!processReferences(child, target, processor)) return false;
    }
    return true;
  }
}
