// Stand-in for the C/C++ tooling's run gutter of build-system executable targets. Build-system targets (CMake and the
// like) are absent here, so no element gets their marker.
package com.jetbrains.cidr.execution;

import com.intellij.execution.lineMarker.RunLineMarkerContributor;
import com.intellij.psi.PsiElement;

public class OCTargetRunLineMarkerProvider extends RunLineMarkerContributor {
  @Override public Info getInfo(PsiElement element) { return null; }

  public Info getInfo(PsiElement element, boolean forSingleFile) { return null; }
}
