// Stand-in for the platform's PsiPresentableMetaData: metadata shown with an icon.
package com.intellij.psi.meta;

import javax.swing.Icon;

public interface PsiPresentableMetaData extends PsiMetaData {
  Icon getIcon();
}
