// Stand-in for the platform's TestDialogManager: the test answer the message dialogs give while it is set.
package com.intellij.openapi.ui;

public final class TestDialogManager {
  private static volatile TestDialog ourImplementation = TestDialog.DEFAULT;

  private TestDialogManager() { }

  /** Sets the answer and gives back the one set before. */
  public static TestDialog setTestDialog(TestDialog newValue) {
    TestDialog oldValue = ourImplementation;
    ourImplementation = newValue;
    return oldValue;
  }

  public static TestDialog getTestImplementation() { return ourImplementation; }
}
