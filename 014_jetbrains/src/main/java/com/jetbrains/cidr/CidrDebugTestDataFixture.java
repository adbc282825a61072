package com.jetbrains.cidr;

/** The test data of debugger tests: the debugger's test data folder. */
public class CidrDebugTestDataFixture extends CidrTestDataFixture {
  public CidrDebugTestDataFixture() {
    super(getDebuggerTestData());
  }
}
