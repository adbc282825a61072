// Stand-in for the debugger back end's LLValue: a value the debugger evaluated, as printed.
package com.jetbrains.cidr.execution.debugger.backend;

public class LLValue {
  /** The kind of a value's type, as far as the debugger tells. */
  public enum TypeClass { UNKNOWN, BUILTIN, POINTER, ARRAY, CLASS_STRUCT, ENUM, FUNCTION }

  private final String myValue;
  private final String myName;
  private final String myType;
  private final TypeClass myTypeClass;

  public LLValue(String value) { this(null, null, TypeClass.UNKNOWN, value); }

  public LLValue(String name, String type, TypeClass typeClass, String value) {
    myName = name;
    myType = type;
    myTypeClass = typeClass;
    myValue = value;
  }

  public String getName() { return myName; }

  public String getType() { return myType; }

  public TypeClass getTypeClass() { return myTypeClass; }

  /** Whether the debugger could read the value. */
  public boolean isValid() { return myValue != null; }

  public String getValue() { return myValue; }

  public int intValue() { return Integer.decode(myValue.trim()); }

  @Override public String toString() { return myValue; }
}
