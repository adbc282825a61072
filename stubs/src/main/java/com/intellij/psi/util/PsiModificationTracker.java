// Stand-in for the platform's PsiModificationTracker: the dependency that stands for any change of PSI.
package com.intellij.psi.util;

import com.intellij.openapi.util.Key;

public interface PsiModificationTracker {
  Key<?> MODIFICATION_COUNT = Key.create("MODIFICATION_COUNT");
}
