// Stand-in for the platform's InputRedirectAware: a run configuration whose program can read its input from a file.
package com.intellij.execution;

public interface InputRedirectAware {
  InputRedirectOptions getInputRedirectOptions();

  interface InputRedirectOptions {
    boolean isRedirectInput();

    void setRedirectInput(boolean value);

    String getRedirectInputPath();

    void setRedirectInputPath(String value);
  }
}
