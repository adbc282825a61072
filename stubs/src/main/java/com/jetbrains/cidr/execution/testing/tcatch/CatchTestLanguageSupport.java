// Stand-in for the C/C++ test runner's Catch support, an application service the language engine provides.
package com.jetbrains.cidr.execution.testing.tcatch;

import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.cidr.execution.testing.CidrTestLanguageSupport;

public interface CatchTestLanguageSupport extends CidrTestLanguageSupport {
  static CatchTestLanguageSupport getInstance() {
    return ApplicationManager.getApplication().getService(CatchTestLanguageSupport.class);
  }
}
