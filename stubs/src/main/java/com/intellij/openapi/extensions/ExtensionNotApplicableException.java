// Stand-in for the platform's ExtensionNotApplicableException: thrown by an extension's constructor to say it does not
// apply here; the host then leaves it out, silently.
package com.intellij.openapi.extensions;

public final class ExtensionNotApplicableException extends RuntimeException {
  private ExtensionNotApplicableException() { super(null, null, false, false); }

  public static ExtensionNotApplicableException create() { return new ExtensionNotApplicableException(); }
}
