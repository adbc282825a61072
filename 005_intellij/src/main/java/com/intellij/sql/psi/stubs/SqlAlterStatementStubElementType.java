/*
 * Provides the stub element type for ALTER-like statements. Each stub records the statement's
 * target name and, when it differs from the configured reference type, the target's reference
 * element type as a string. Serialization appends the target after the inherited fields, and
 * deserialization reads two names back in that order. A stub is built for comment statements, or
 * when at least one nested stubbed element asks for one.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.lang.ASTNode;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlAlterStatementStubElementType<T extends SqlAlterStatement> extends SqlNamedStubElementType<SqlTargetNamedElementStub<T>, T> {
  /**
   * Each call builds a factory bound to one reference type, and a null type means a generic ALTER.
   */
  public static NotNullFunction<String, SqlAlterStatementStubElementType<?>> factory(@Nullable("generic alter, no stub") SqlReferenceElementType referenceType) {
    return name -> new SqlAlterStatementStubElementType<>(name, referenceType);
  }

  @Override
  @NotNull
  public SqlTargetNamedElementStub<T> createStub(@NotNull T psi, StubElement<?> parentStub) {
    SqlReferenceExpression target = psi.getAlterTargetReference();
    // A null target leaves both the name and the type absent.
    var ref = target == null ? null : target.getReferenceElementType();

    // The type is stored only when it differs from getTargetReferenceType(); when it matches, the
    // field stays null, so the usual case costs no extra string.
    return new SqlTargetNamedElementStub<>(parentStub, this, asStringRef(target),
                                           ref != null && ref != getTargetReferenceType() ? StringRef.fromString(ref.toString()) : null);
  }

  @NotNull
  @Override
  public SqlTargetNamedElementStub<T> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // The two names must be read in the same order serialize writes them: the inherited field
    // first, then the target.
    return new SqlTargetNamedElementStub<>(parentStub, this, dataStream.readName(), dataStream.readName());
  }

  @Override
  public void serialize(@NotNull final SqlTargetNamedElementStub<T> stub, @NotNull final StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    dataStream.writeName(stub.getTarget());
  }

  public SqlAlterStatementStubElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // COMMENT statements always get a stub, whatever their children contain.
    if (this == SqlCompositeElementTypes.SQL_COMMENT_STATEMENT) {
      return true;
    }

    // a stub is only needed if some nested (non-alter) element wants one
    boolean noStubbedChildren = SyntaxTraverser.astTraverser()
      .withRoots(SyntaxTraverser.<ASTNode>astApi().children(node))
      .expand(n -> n.getElementType() instanceof IStubElementType && !(n.getElementType() instanceof SqlAlterStatementStubElementType))
      .traverse()
      .filter(n -> n.getElementType() instanceof IStubElementType && ((IStubElementType<?, ?>)n.getElementType()).shouldCreateStub(n))
      .map(DbSqlUtilCore.checkCancelled(1000))
      .isEmpty();
    // The statement is stubbed only if the traversal found at least one descendant whose own
    // shouldCreateStub returned true. The traversal descends only into stub-typed nodes that are
    // not nested ALTER statements, and it checks for cancellation through
    // DbSqlUtilCore.checkCancelled(1000) as nodes pass.
    return !noStubbedChildren;
  }
}
