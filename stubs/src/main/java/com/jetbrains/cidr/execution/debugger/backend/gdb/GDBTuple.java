// Stand-in for the GDB back end's GDBTuple: a {name=value,...} record of GDB's machine interface output.
package com.jetbrains.cidr.execution.debugger.backend.gdb;

import java.util.LinkedHashMap;
import java.util.List;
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

  /** A list value (of strings or tuples); null where the record has none under the name. */
  @SuppressWarnings("unchecked")
  public List<Object> getList(String name) { return myValues.get(name) instanceof List<?> l ? (List<Object>)l : null; }

  @Override public String toString() { return myValues.toString(); }

  /** Reads the results of a machine interface record, {@code name=value,...}: a value is a C string, a {tuple} or a [list]. */
  public static GDBTuple parse(String results) {
    int[] at = {0};
    GDBTuple tuple = new GDBTuple();
    readResults(results, at, tuple, '\0');
    return tuple;
  }

  private static void readResults(String s, int[] at, GDBTuple into, char end) {
    while (at[0] < s.length() && s.charAt(at[0]) != end) {
      if (s.charAt(at[0]) == ',') { at[0]++; continue; }
      int eq = s.indexOf('=', at[0]);
      if (eq < 0) return;
      String name = s.substring(at[0], eq);
      at[0] = eq + 1;
      into.put(name, readValue(s, at));
    }
  }

  private static Object readValue(String s, int[] at) {
    char c = s.charAt(at[0]);
    if (c == '"') {
      StringBuilder text = new StringBuilder();
      int i = at[0] + 1;
      while (i < s.length() && s.charAt(i) != '"') {
        if (s.charAt(i) == '\\' && i + 1 < s.length()) text.append(s.charAt(i++));
        text.append(s.charAt(i++));
      }
      at[0] = i + 1;
      return com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver.unescapeString(text.toString());
    }
    if (c == '{') {
      at[0]++;
      GDBTuple tuple = new GDBTuple();
      readResults(s, at, tuple, '}');
      at[0]++;
      return tuple;
    }
    // a list of values, or of results whose names are dropped
    at[0]++;
    List<Object> list = new java.util.ArrayList<>();
    while (at[0] < s.length() && s.charAt(at[0]) != ']') {
      if (s.charAt(at[0]) == ',') { at[0]++; continue; }
      char first = s.charAt(at[0]);
      if (first != '"' && first != '{' && first != '[') at[0] = s.indexOf('=', at[0]) + 1;
      list.add(readValue(s, at));
    }
    at[0]++;
    return list;
  }
}
