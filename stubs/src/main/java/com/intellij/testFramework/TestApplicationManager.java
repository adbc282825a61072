// Stand-in for the platform's TestApplicationManager: the host application for tests, started once, and the data
// provider that test actions read (kept here).
package com.intellij.testFramework;

import com.intellij.idea.Host;

public final class TestApplicationManager {
  private static volatile TestApplicationManager ourInstance;
  private volatile TestDataProvider myDataProvider;

  private TestApplicationManager() { }

  public static synchronized TestApplicationManager getInstance() {
    if (ourInstance == null) {
      Host.INSTANCE.start();
      ourInstance = new TestApplicationManager();
    }
    return ourInstance;
  }

  public void setDataProvider(TestDataProvider provider) { myDataProvider = provider; }

  public TestDataProvider getDataProvider() { return myDataProvider; }
}
