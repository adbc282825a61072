// Stand-in for the platform data-flow engine's DfType: a set of values a language's analysis knows a value is in.
package com.intellij.codeInspection.dataFlow.types;

import com.intellij.codeInspection.dataFlow.value.RelationType;

public interface DfType {
  /** Any value. */
  DfType TOP = new Special("TOP");
  /** No value: the state can't happen. */
  DfType BOTTOM = new Special("BOTTOM");

  boolean isSuperType(DfType other);

  DfType join(DfType other);

  /** The join when it holds exactly the values of both, else null. */
  default DfType tryJoinExactly(DfType other) { return isSuperType(other) ? this : other.isSuperType(this) ? other : null; }

  DfType meet(DfType other);

  /** The values this set does not hold, when that is a set of this kind; else null. */
  default DfType tryNegate() { return null; }

  /** The values that stand in the relation to some value of this set. */
  default DfType fromRelation(RelationType relationType) { return relationType == RelationType.EQ ? this : TOP; }

  /** The constant this set holds, when it holds one value of that class; else null. */
  default <C> C getConstantOfType(Class<C> clazz) {
    if (this instanceof DfConstantType<?> c && clazz.isInstance(c.getValue())) return clazz.cast(c.getValue());
    return null;
  }

  final class Special implements DfType {
    private final String myName;

    private Special(String name) { myName = name; }

    @Override
    public boolean isSuperType(DfType other) { return this == TOP || other == BOTTOM; }

    @Override
    public DfType join(DfType other) { return this == TOP ? this : other; }

    @Override
    public DfType meet(DfType other) { return this == TOP ? other : this; }

    @Override
    public DfType tryNegate() { return this == TOP ? BOTTOM : TOP; }

    @Override
    public DfType fromRelation(RelationType relationType) { return this; }

    @Override
    public String toString() { return myName; }
  }
}
