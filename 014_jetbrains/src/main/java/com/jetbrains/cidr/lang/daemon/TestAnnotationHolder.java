package com.jetbrains.cidr.lang.daemon;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.TestAnnotationInfoList;
import org.jetbrains.annotations.NotNull;
import org.junit.Assert;

import java.util.List;
import java.util.function.Predicate;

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

  /** An error with the message (or matching it as a regular expression) was put on the file. */
  public void assertError(String message, boolean regexp) {
    assertFound("error", message, regexp, s -> s.compareTo(HighlightSeverity.ERROR) >= 0);
  }

  /** A warning (weak or not) with the message was put on the file. */
  public void assertWarning(String message, boolean regexp) {
    assertFound("warning", message, regexp, s -> isWarning(s));
  }

  public void assertWarningOrError(String message, boolean regexp) {
    assertFound("warning or error", message, regexp, s -> isWarning(s) || s.compareTo(HighlightSeverity.ERROR) >= 0);
  }

  /** No warning or error was put on the file. */
  public void assertOK() {
    List<Info> problems = myInfos.stream().filter(i -> i.severity().compareTo(HighlightSeverity.WEAK_WARNING) >= 0).toList();
    Assert.assertTrue("Unexpected annotations in " + myFile.getName() + ": " + problems, problems.isEmpty());
  }

  private static boolean isWarning(HighlightSeverity severity) {
    return severity.compareTo(HighlightSeverity.WEAK_WARNING) >= 0 && severity.compareTo(HighlightSeverity.ERROR) < 0;
  }

  private void assertFound(String kind, String message, boolean regexp, Predicate<HighlightSeverity> severity) {
    boolean found = myInfos.stream().anyMatch(i -> severity.test(i.severity()) && i.message() != null &&
                                                   (regexp ? i.message().matches(message) : i.message().equals(message)));
    Assert.assertTrue("No " + kind + " \"" + message + "\" in " + myFile.getName() + ": " + myInfos, found);
  }
}
