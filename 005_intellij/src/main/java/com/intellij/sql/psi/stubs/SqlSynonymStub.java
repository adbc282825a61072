/*
 * Holds the stub data of a synonym definition: its name, its target name and whether it is public.
 * The target reference is built lazily and cached. Its reference type depends on the nearest
 * enclosing ALTER statement stub, found by walking the parent stubs, and when no target name was
 * stored, that statement's name reference serves as the target.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.util.ObjectUtils;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSynonymStub extends SqlNamedElementStub<SqlSynonymDefinition> {

  private final StringRef myTargetName;
  /**
   * Not final because getTargetReference fills it on first use and then reuses it.
   */
  private SqlReferenceExpression myTargetReference;
  private final boolean myPublic;

  protected SqlSynonymStub(StubElement parent, @NotNull SqlSynonymDefinitionElementType type,
                           StringRef name, StringRef targetName, boolean aPublic) {
    super(parent, type, name);
    myTargetName = targetName;
    myPublic = aPublic;
  }

  public String getTargetName() {
    return myTargetName == null ? null : myTargetName.getString();
  }
  public SqlReferenceExpression getTargetReference() {
    if (myTargetReference == null) {
      SqlNamedElementStub<?> stub = getAlterStatementStub();
      // With a stored target name, or with no enclosing ALTER statement, the reference is built
      // from the target name; otherwise the ALTER statement's own name reference becomes the
      // target.
      if (myTargetName != null || stub == null) {
        String targetName = getTargetName();
        myTargetReference = createReference(getReferenceTypeInner(stub), targetName);
      }
      else {
        myTargetReference = stub.getNameReference(getReferenceTypeInner(stub));
      }
    }
    return myTargetReference;
  }

  public SqlNameElement getNameReference() {
    return super.getNameReference(getReferenceType());
  }

  public SqlReferenceElementType getReferenceType() {
    return getReferenceTypeInner(getAlterStatementStub());
  }

  protected @NotNull SqlReferenceElementType getReferenceTypeInner(@Nullable SqlNamedElementStub<?> stub) {
    // The cast holds because getAlterStatementStub only returns stubs whose type is an
    // SqlAlterStatementStubElementType.
    SqlAlterStatementStubElementType type = stub == null ? null : (SqlAlterStatementStubElementType)stub.getStubType();
    String statementTarget = stub == null ? null : stub.getName();
    // Outside any ALTER statement the plain SQL reference type is used.
    if (type == null) return SqlCompositeElementTypes.SQL_REFERENCE;
    // Falls back to the plain SQL reference when the statement supplies no target reference type.
    if (myTargetName == null || statementTarget == null) return ObjectUtils.notNull(type.getTargetReferenceType(), SqlCompositeElementTypes.SQL_REFERENCE);

    // For example, with both names present under an ALTER whose target is a table reference, the
    // synonym target becomes a short column reference; any other target type gives a plain
    // reference.
    return type.getTargetReferenceType() == SqlCompositeElementTypes.SQL_TABLE_REFERENCE ? SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE : SqlCompositeElementTypes.SQL_REFERENCE;
  }

  public @Nullable SqlNamedElementStub<?> getAlterStatementStub() {
    StubElement stub = getParentStub();
    // Climbs the parent stubs and returns the nearest ALTER statement stub, or null at the root.
    while (stub != null) {
      if (stub instanceof SqlNamedElementStub && stub.getStubType() instanceof SqlAlterStatementStubElementType) {
        return (SqlNamedElementStub<?>)stub;
      }
      stub = stub.getParentStub();
    }
    return null;
  }

  public boolean isPublic() {
    return myPublic;
  }
}
