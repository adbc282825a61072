// Stand-in for the GDB back end's GDBTuple: a {name=value,...} record of GDB's machine interface output.
package com.jetbrains.cidr.execution.debugger.backend.gdb;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GDBTuple {
  private final Map<String, Object> myValues = new LinkedHashMap<>();

  public GDBTuple put(String name, Object value) { myValues.put(name, value); return this; }

  public String getString(String name) { Object v = myValues.get(name); return v == null ? null : v.toString(); }

  public GDBTuple getTuple(String name) { return myValues.get(name) instanceof GDBTuple t ? t : null; }

  public <E extends Exception> GDBTuple getRequiredTupleOrThrow(String name, Supplier<E> error) throws E {
    GDBTuple tuple = getTuple(name);
    if (tuple == null) throw error.get();
    return tuple;
  }

  @Override public String toString() { return myValues.toString(); }
}
