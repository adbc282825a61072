// Stand-in for the platform test framework's FileComparisonFailedError: a text mismatch against an expected file.
package com.intellij.platform.testFramework.core;

public class FileComparisonFailedError extends AssertionError {
  private final String myFilePath;

  public FileComparisonFailedError(String message, String expected, String actual, String filePath) {
    super(message + "\nexpected:<" + expected + ">\nbut was:<" + actual + ">");
    myFilePath = filePath;
  }

  public String getFilePath() { return myFilePath; }
}
