package com.jetbrains.cidr.cpp;

import com.jetbrains.cidr.CidrTestDataFixture;

/** The test data of the C/C++ IDE's own tests. */
public class CPPTestDataFixture extends CidrTestDataFixture {
  public CPPTestDataFixture() {
    super(getCLionTestData());
  }
}
