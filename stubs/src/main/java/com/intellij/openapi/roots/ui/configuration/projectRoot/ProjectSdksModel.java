// Stand-in for the platform's ProjectSdksModel: a copy of the SDK table to edit.
package com.intellij.openapi.roots.ui.configuration.projectRoot;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.impl.SdkConfigurationUtil;

public class ProjectSdksModel {
  private Sdk[] mySdks = new Sdk[0];

  public void reset(Project project) { mySdks = SdkConfigurationUtil.getSdks().toArray(new Sdk[0]); }

  public Sdk[] getSdks() { return mySdks.clone(); }
}
