// Stand-in for the C/C++ language engine's code-insight options: those read by the backend settings sync.
package com.jetbrains.cidr.lang.settings;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

@Service(Service.Level.APP)
public final class OCCodeInsightSettings {
  private boolean importItemsInBasicCompletion = true;

  public static OCCodeInsightSettings getInstance() { return ApplicationManager.getApplication().getService(OCCodeInsightSettings.class); }

  public boolean getImportItemsInBasicCompletion() { return importItemsInBasicCompletion; }

  public void setImportItemsInBasicCompletion(boolean value) { importItemsInBasicCompletion = value; }
}
