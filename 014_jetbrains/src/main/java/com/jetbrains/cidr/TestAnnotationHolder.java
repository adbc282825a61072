package com.jetbrains.cidr;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The annotations a check put on a file, checked against what the test expects: each one at or above the minimal
 * severity must be expected. No file in the tree gives the markup a test would use to state expected annotations, to
 * disable itself, to ask for inspections, or to turn on language features or turn off clang warnings, so none is read:
 * a test expects no annotation, runs, and runs no inspections.
 */
public class TestAnnotationHolder extends TestAnnotationInfoList {
  private final @Nullable HighlightSeverity myMinimalSeverity;
  private final @NotNull PsiFile myFile;

  public TestAnnotationHolder(@Nullable HighlightSeverity minimalSeverityOrNull, @NotNull PsiFile file) {
    myMinimalSeverity = minimalSeverityOrNull;
    myFile = file;
  }

  public @NotNull PsiFile getFile() { return myFile; }

  /** Sets on the project the language features the text turns on (no markup for them is known: none). */
  public static void findAndSetEnabledLanguageFeatures(@NotNull String text, @NotNull Project project) {
  }

  /** The clang warnings the text turns off (no markup for them is known: none). */
  public static @NotNull List<String> findDisabledClangWarnings(@NotNull String text, @NotNull Project project) {
    return List.of();
  }

  public boolean isTestDisabled() { return false; }

  public boolean isRunInspections() { return false; }

  /** Each annotation at or above the minimal severity that the test did not expect is a failure. */
  public void checkAllExpectedAnnotationsFound() {
    for (Info each : myInfos) {
      boolean counts = myMinimalSeverity == null || each.severity().compareTo(myMinimalSeverity) >= 0;
      assertTrue("Unexpected annotation in " + myFile.getName() + ": " + each, !counts);
    }
  }

  protected void fail(String message) {
    throw new AssertionError(message);
  }

  protected void assertTrue(String message, boolean condition) {
    if (!condition) fail(message);
  }
}
