// Stand-in for the platform's ValidationResult: an error message, or OK.
package com.intellij.facet.ui;

public final class ValidationResult {
  public static final ValidationResult OK = new ValidationResult(null);

  private final String myErrorMessage;

  public ValidationResult(String errorMessage) { myErrorMessage = errorMessage; }

  public String getErrorMessage() { return myErrorMessage; }

  public boolean isOk() { return myErrorMessage == null; }
}
