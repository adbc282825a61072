/*
 * Decides which SQL constraint definitions get stubs and stores each stub's name and constraint
 * expression text. getConstraintType maps this element type instance to a constraint kind by
 * comparing it with the registered composite types. shouldCreateStub uses that kind to drop some
 * constraints before the inherited check runs. createStub reads the name and the EXPRESSION
 * parameter from the PSI, and serialize and deserialize must keep the same field order.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Skips unneeded constraint definition stubbing
 */
public class SqlConstraintStubElementType extends SqlDefinitionStubElementType<SqlConstraintStub, SqlConstraintDefinition> {
  /**
   * Returns a factory that builds a new instance for each debug name it is given, all sharing the
   * given reference type.
   */
  public static NotNullFunction<String, SqlConstraintStubElementType> factory(@NotNull SqlReferenceElementType refType) {
    return code -> new SqlConstraintStubElementType(code, refType);
  }

  public SqlConstraintStubElementType(@NotNull String debugName, @NotNull SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  @Override
  public void serialize(@NotNull SqlConstraintStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // The expression text goes after whatever the inherited serialize writes, so it is always the
    // last field in the stream.
    dataStream.writeName(stub.getExpressionText());
  }

  @Override
  public @NotNull SqlConstraintStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Reads two names in order, and the second is the expression text written last by serialize;
    // changing either method's field order alone breaks stubs that were already stored.
    return new SqlConstraintStub(parentStub, this, dataStream.readName(), dataStream.readName());
  }

  /**
   * Compares by identity against the shared element type constants, so an instance that is not one
   * of those five gets OTHER.
   */
  public SqlConstraintDefinition.Type getConstraintType() {
    if (this == SqlCompositeElementTypes.SQL_NOT_NULL_CONSTRAINT_DEFINITION) return SqlConstraintDefinition.Type.NOT_NULL;
    if (this == SqlCompositeElementTypes.SQL_NULLABLE_CONSTRAINT_DEFINITION) return SqlConstraintDefinition.Type.NULLABLE;
    if (this == SqlCompositeElementTypes.SQL_COLLATE_CONSTRAINT_DEFINITION) return SqlConstraintDefinition.Type.COLLATE;
    if (this == SqlCompositeElementTypes.SQL_CHECK_CONSTRAINT_DEFINITION) return SqlConstraintDefinition.Type.CHECK;
    if (this == SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION) return SqlConstraintDefinition.Type.DEFAULT;
    return SqlConstraintDefinition.Type.OTHER;
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    SqlConstraintDefinition.Type type = getConstraintType();
    if (ignoreStub(type, node)) return false;
    return super.shouldCreateStub(node);
  }

  /**
   * True means no stub. CHECK and DEFAULT are kept, and COLLATE and OTHER are always skipped. For
   * example, a NOT NULL whose tree parent is not a column details clause returns true, and so does
   * a node with no parent, because pType is then null.
   */
  private static boolean ignoreStub(SqlConstraintDefinition.Type type, ASTNode node) {
    if (type == SqlConstraintDefinition.Type.CHECK || type == SqlConstraintDefinition.Type.DEFAULT) {
      return false;
    }
    if (type == SqlConstraintDefinition.Type.NOT_NULL || type == SqlConstraintDefinition.Type.NULLABLE) {
      ASTNode parent = node.getTreeParent();
      IElementType pType = parent == null ? null : parent.getElementType();
      return pType != SqlCompositeElementTypes.SQL_COLUMN_DETAILS_CLAUSE;
    }
    return true;
  }

  @Override
  public @NotNull SqlConstraintStub createStub(@NotNull SqlConstraintDefinition psi, StubElement parentStub) {
    // The name and the EXPRESSION parameter are both turned into string refs; serialize later
    // writes the expression through getExpressionText.
    return new SqlConstraintStub(parentStub, this, asStringRef(psi.getNameElement()), asStringRef(psi.getConstraintParameter(SqlConstraintDefinition.EXPRESSION)));
  }
}
