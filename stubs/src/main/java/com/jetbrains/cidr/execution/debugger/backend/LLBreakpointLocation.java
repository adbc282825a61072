// Stand-in for the debugger back end's LLBreakpointLocation: one place a breakpoint resolved to (its id, address and source line).
package com.jetbrains.cidr.execution.debugger.backend;

import com.jetbrains.cidr.execution.debugger.memory.Address;

public class LLBreakpointLocation {
  private final String myId;
  private final Address myAddress;
  private final FileLocation myFileLocation;

  public LLBreakpointLocation(String id, Address address, FileLocation fileLocation) {
    myId = id;
    myAddress = address;
    myFileLocation = fileLocation;
  }

  public String getId() { return myId; }

  public Address getAddress() { return myAddress; }

  public FileLocation getFileLocation() { return myFileLocation; }
}
