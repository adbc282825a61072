// Stand-in for the platform's AbstractVcs: a version control system, with its check-in side.
package com.intellij.openapi.vcs;

import com.intellij.openapi.vcs.checkin.CheckinEnvironment;

public abstract class AbstractVcs {
  public abstract CheckinEnvironment getCheckinEnvironment();
}
