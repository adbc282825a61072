// Stand-in for the platform test framework's FileComparisonFailedError: a text mismatch against an expected file.
package com.intellij.platform.testFramework.core;

public class FileComparisonFailedError extends AssertionError {
  private final String myExpected;
  private final String myActual;
  private final String myFilePath;

  public FileComparisonFailedError(String message, String expected, String actual, String filePath) {
    super(message + "\nexpected:<" + expected + ">\nbut was:<" + actual + ">");
    myExpected = expected;
    myActual = actual;
    myFilePath = filePath;
  }

  public String getExpected() { return myExpected; }

  public String getActual() { return myActual; }

  public String getFilePath() { return myFilePath; }
}
