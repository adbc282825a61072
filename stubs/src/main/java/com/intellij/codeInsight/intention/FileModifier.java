// Stand-in for the platform's FileModifier: an action that changes files, whose fields a preview may copy.
package com.intellij.codeInsight.intention;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface FileModifier {
  default boolean startInWriteAction() { return true; }

  /** The element the action changes, made writable before it runs. */
  default com.intellij.psi.PsiElement getElementToMakeWritable(com.intellij.psi.PsiFile currentFile) { return currentFile; }

  /** The copy of the action that a preview runs on a copy of the file; none here: no preview is shown. */
  default FileModifier getFileModifierForPreview(com.intellij.psi.PsiFile target) { return null; }

  /** Marks a field that is safe to keep as is when the action is copied for a preview. */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  @interface SafeFieldForPreview {
  }
}
