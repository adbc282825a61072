// Stand-in for the platform's CachedValuesManager. The host tracks no PSI modifications, so no value can be known to be
// up to date: each read asks the provider again.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;

public final class CachedValuesManager {
  private static final CachedValuesManager INSTANCE = new CachedValuesManager();

  public static CachedValuesManager getManager(Project project) { return INSTANCE; }

  public static <T> T getCachedValue(PsiElement psi, CachedValueProvider<T> provider) { return provider.compute().getValue(); }

  public <T> T getCachedValue(UserDataHolder holder, CachedValueProvider<T> provider) { return provider.compute().getValue(); }

  public <T> CachedValue<T> createCachedValue(CachedValueProvider<T> provider, boolean trackValue) {
    return new com.intellij.util.CachedValueBase<>() {
      @Override public T getValue() { return provider.compute().getValue(); }
    };
  }

  public <T> CachedValue<T> createCachedValue(CachedValueProvider<T> provider) { return createCachedValue(provider, false); }
}
