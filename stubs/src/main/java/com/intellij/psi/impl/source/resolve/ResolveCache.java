// Stand-in for the platform's ResolveCache: the project's cache of references' resolve results. The host tracks no PSI
// changes, so no result can be known to be still valid: each resolve runs the resolver again.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;

public final class ResolveCache {
  private static final ResolveCache INSTANCE = new ResolveCache();

  public static ResolveCache getInstance(Project project) {
    return INSTANCE;
  }

  public <T extends PsiPolyVariantReference> ResolveResult[] resolveWithCaching(T ref, PolyVariantResolver<T> resolver,
                                                                                boolean needToPreventRecursion,
                                                                                boolean incompleteCode) {
    return resolver.resolve(ref, incompleteCode);
  }

  public <R extends PsiReference, T> T resolveWithCaching(R ref, AbstractResolver<R, T> resolver,
                                                          boolean needToPreventRecursion, boolean incompleteCode) {
    return resolver.resolve(ref, incompleteCode);
  }

  public interface PolyVariantResolver<T extends PsiPolyVariantReference> {
    ResolveResult[] resolve(T ref, boolean incompleteCode);
  }

  public interface AbstractResolver<R extends PsiReference, T> {
    T resolve(R ref, boolean incompleteCode);
  }
}
