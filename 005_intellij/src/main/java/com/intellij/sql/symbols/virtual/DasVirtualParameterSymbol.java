/*
 * Builds a routine argument from values given at construction rather than from a definition. The
 * name and context element go to the virtual symbol base, which uses them for equality, DBMS and
 * validity. This class adds the model argument view: kind ARGUMENT, the routine as parent, a
 * direction and a position. A subclass supplies only the type.
 */
package com.intellij.sql.symbols.virtual;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.types.DasType;
import com.intellij.sql.psi.SqlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A parameter of a routine that is known without a definition of its own (a built-in or implicit routine's):
 * its routine, direction and position; its type is the subclass's.
 */
public abstract class DasVirtualParameterSymbol extends DasVirtualSymbol implements DasArgument {
  private final DasRoutine myRoutine;
  private final ArgumentDirection myDirection;
  private final short myPosition;

  protected DasVirtualParameterSymbol(@NotNull SqlElement context,
                                      @NotNull DasRoutine routine,
                                      @NotNull String name,
                                      @NotNull ArgumentDirection direction,
                                      short position) {
    // The base compares class, name and context alone, so routine, direction and position do not
    // take part in equality or hashing.
    super(name, context);
    myRoutine = routine;
    myDirection = direction;
    myPosition = position;
  }

  @Override
  public abstract @NotNull DasType getDasType();

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Override
  public @Nullable DasObject getDasParent() {
    // The model parent is the routine, while the context element is the SQL element given to the
    // constructor.
    return myRoutine;
  }

  @Override
  public @NotNull ArgumentDirection getArgumentDirection() {
    return myDirection;
  }

  @Override
  public short getPosition() {
    return myPosition;
  }

  @Override
  public boolean isNotNull() {
    // Every instance reports nullable with no default unless a subclass overrides these methods.
    return false;
  }

  @Override
  public @Nullable String getDefault() {
    return null;
  }
}
