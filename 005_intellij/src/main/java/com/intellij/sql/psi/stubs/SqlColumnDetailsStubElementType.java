/*
 * Stores a column details clause in the stub tree as the column it refers to plus a target, and
 * reads the two back in the order they were written. Its named-stub base is given the short column
 * reference type. createStub always leaves the target null, so a stub built from the tree
 * serializes a null target.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlColumnDetailsClause;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of a column's details clause: its stub stores the column's name, written as a short column
 * reference.
 */
public class SqlColumnDetailsStubElementType
  extends SqlNamedStubElementType<SqlTargetNamedElementStub<SqlColumnDetailsClause>, SqlColumnDetailsClause> {

  /**
   * A constructor reference used as the factory, so each debug name passed in gets a new instance.
   */
  public static NotNullFunction<String, SqlColumnDetailsStubElementType> factory() {
    return SqlColumnDetailsStubElementType::new;
  }

  public SqlColumnDetailsStubElementType(@NonNls @NotNull String debugName) {
    // SQL_COLUMN_SHORT_REFERENCE is passed as the target reference type, matching how the column
    // name is written in the clause.
    super(debugName, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
  }

  @Override
  public @NotNull SqlTargetNamedElementStub<SqlColumnDetailsClause> createStub(@NotNull SqlColumnDetailsClause psi, StubElement<?> parentStub) {
    // The name comes from the clause's column reference, and the target is null on this path.
    return new SqlTargetNamedElementStub<>(parentStub, this, asStringRef(psi.getColumnRef()), null);
  }

  @Override
  public void serialize(@NotNull SqlTargetNamedElementStub<SqlColumnDetailsClause> stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The target follows the name; deserialize reads both in that order.
    super.serialize(stub, dataStream);
    dataStream.writeName(stub.getTarget());
  }

  @Override
  public @NotNull SqlTargetNamedElementStub<SqlColumnDetailsClause> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub)
    throws IOException {
    // The first readName returns the name written by the base serializer and the second returns
    // the target; both come back as StringRef.
    return new SqlTargetNamedElementStub<>(parentStub, this, dataStream.readName(), dataStream.readName());
  }
}
