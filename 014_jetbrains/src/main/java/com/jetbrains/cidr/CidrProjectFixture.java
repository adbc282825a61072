package com.jetbrains.cidr;

import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.OCLanguageUtils;
import com.jetbrains.cidr.lang.psi.OCFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The shared test project of a C/C++ IDE: its files as C/C++ PSI.
 */
public abstract class CidrProjectFixture<BUILD_CONFIGURATION_TYPE> extends CidrProjectFixtureBase<BUILD_CONFIGURATION_TYPE> {
  public CidrProjectFixture(@NotNull CidrTestDataFixture testDataFixture) {
    super(testDataFixture);
  }

  /** The C/C++ file at the path under the project folder, or null when there is none. */
  public @Nullable OCFile findProjectSubOCFile(@Nullable String relativePath) {
    PsiFile file = findProjectSubPsiFile(relativePath);
    return file == null ? null : OCLanguageUtils.tryGetOCFile(file);
  }

  public @NotNull OCFile getProjectSubOCFile(@Nullable String relativePath) {
    OCFile result = findProjectSubOCFile(relativePath);
    assertNotNull("C/C++ file not found: " + relativePath, result);
    return result;
  }
}
