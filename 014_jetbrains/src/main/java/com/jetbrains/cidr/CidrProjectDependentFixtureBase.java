package com.jetbrains.cidr;

/**
 * A fixture that a project fixture tells when its project has opened and before it closes.
 */
public interface CidrProjectDependentFixtureBase {
  default void afterProjectOpened() throws Exception {}

  default void beforeProjectClosed() throws Exception {}
}
