package com.jetbrains.cidr.execution.debugger;

import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;

/**
 * The debugger back end a debugger test runs against: its name (as in the {@code cidr.test.disable<Name>} property) and
 * the class of the driver a session of it must have.
 */
public enum DebuggerDriverKind {
  GDB("GDB", GDBDriver.class),
  /** No LLDB driver is in this IDE's back ends. */
  LLDB("LLDB", null);

  private final @NotNull String myName;
  private final @Nullable Class<? extends DebuggerDriver> myDriverClass;

  DebuggerDriverKind(@NotNull String name, @Nullable Class<? extends DebuggerDriver> driverClass) {
    myName = name;
    myDriverClass = driverClass;
  }

  public @NotNull String getName() {
    return myName;
  }

  /** Fails unless the driver is one of this kind. */
  public void checkDriverClass(@Nullable DebuggerDriver driver) {
    Assert.assertNotNull("no " + myName + " driver is available", myDriverClass);
    Assert.assertTrue("expected a " + myName + " driver, got " + driver, myDriverClass.isInstance(driver));
  }
}
