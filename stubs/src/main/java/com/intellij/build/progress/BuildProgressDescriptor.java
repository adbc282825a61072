// Stand-in for the platform's BuildProgressDescriptor: the title and descriptor a build progress starts with.
package com.intellij.build.progress;

import com.intellij.build.BuildDescriptor;

public interface BuildProgressDescriptor {
  String getTitle();

  BuildDescriptor getBuildDescriptor();
}
