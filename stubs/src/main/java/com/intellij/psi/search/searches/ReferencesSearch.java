// Stand-in for the platform's ReferencesSearch: the references to an element in the project's content files (in
// the scope), found as the host's find-usages handler finds them.
package com.intellij.psi.search.searches;

import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;

public final class ReferencesSearch {
  private ReferencesSearch() { }

  public static Query<PsiReference> search(PsiElement element, SearchScope scope) {
    return () -> {
      PsiReference[] first = new PsiReference[1];
      new FindUsagesHandler(element).processElementUsages(element, usage -> {
        first[0] = usage.getReference();
        return false;
      }, new FindUsagesOptions(scope));
      return first[0];
    };
  }
}
