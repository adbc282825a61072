package com.jetbrains.cidr.lang.daemon;

import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.TestAnnotationInfoList;
import org.jetbrains.annotations.NotNull;

/**
 * The annotations and quick fixes a check put on a file in a code-insight fixture.
 */
public class TestAnnotationHolder extends TestAnnotationInfoList {
  private final @NotNull CidrCodeInsightFixture myFixture;
  private final @NotNull PsiFile myFile;

  public TestAnnotationHolder(@NotNull CidrCodeInsightFixture fixture, @NotNull PsiFile file) {
    myFixture = fixture;
    myFile = file;
  }

  public @NotNull PsiFile getFile() { return myFile; }
}
