package com.jetbrains.cidr;

/**
 * What a test case asks of its code-insight fixture: set up and torn down with the test.
 */
public interface CidrCodeInsightFixtureMarker {
  void setUp() throws Exception;

  void tearDown() throws Exception;
}
