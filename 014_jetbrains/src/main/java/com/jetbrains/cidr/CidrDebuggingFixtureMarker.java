package com.jetbrains.cidr;

/**
 * What a test case asks of its debugging fixture: set up and torn down with the test, and a wait for the debugger's
 * and the UI's pending events.
 */
public interface CidrDebuggingFixtureMarker {
  void setUp() throws Exception;

  void tearDown() throws Exception;

  void waitForDebuggerAndSwingEvents();
}
