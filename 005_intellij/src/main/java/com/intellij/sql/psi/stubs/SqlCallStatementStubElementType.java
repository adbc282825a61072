/*
 * Decides which CALL statements are stubbed and converts them to and from stubs. A stub is made
 * only when the file's SQL dialect says so for the callee name, which is read from the last leaf
 * of the first reference inside the function call. The stub stores the callable reference name
 * plus each argument's text, and these are written after the inherited fields as a string list.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.FileASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCallStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.impl.SqlStringTokenElement;
import com.intellij.util.NotNullFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.IOUtil;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlCallStatementStubElementType extends SqlNamedStubElementType<SqlCallStatementElementStub, SqlCallStatement> {

  public static final NotNullFunction<String, SqlCallStatementStubElementType> FACTORY = SqlCallStatementStubElementType::new;

  public SqlCallStatementStubElementType(@NonNls @NotNull String debugName) {
    // The callee is resolved as any-callable reference, the reference type passed to the
    // named-stub base class.
    super(debugName, SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE);
  }

  @NotNull
  @Override
  public SqlCallStatementElementStub createStub(@NotNull SqlCallStatement psi, StubElement parentStub) {
    // Arguments are kept as plain text so the stub carries no PSI, and they are parsed again only
    // when needed.
    return new SqlCallStatementElementStub(parentStub, this, asStringRef(psi.getCallableReference()),
                                           ContainerUtil.map(psi.getArguments(), PsiElement::getText));
  }

  @Override
  public void serialize(@NotNull SqlCallStatementElementStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // The string list must follow the inherited fields, matching the order deserialize reads them.
    IOUtil.writeStringList(dataStream, stub.getArguments());
  }

  @NotNull
  @Override
  public SqlCallStatementElementStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new SqlCallStatementElementStub(parentStub, this, dataStream.readName(), IOUtil.readStringList(dataStream));
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // The file node supplies the dialect, and it may be null for a detached node, in which case no
    // stub is created.
    final FileASTNode file = TreeUtil.getFileElement(node);

    final ASTNode call = node.findChildByType(SqlCompositeElementTypes.SQL_FUNCTION_CALL);
    ASTNode callable = null;
    // Scans the direct children of the function call, in order, and takes the first
    // reference-typed child as the callee; with no function call child the loop does not run.
    for (ASTNode c = call == null ? null : call.getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (c.getElementType() instanceof SqlReferenceElementType) {
        callable = c;
        break;
      }
    }
    if (callable == null) return false;
    // The last leaf of a qualified reference such as "pkg.proc" is the bare callee token, here
    // "proc".
    final ASTNode identifier = TreeUtil.findLastLeaf(callable);
    if (identifier == null) return false;
    final String name = SqlStringTokenElement.getTokenText(identifier);
    // The dialect comes from the file element type's language, and a non-SQL language casts to
    // null and rejects the stub.
    final SqlLanguageDialect dialect = file == null ? null : ObjectUtils.tryCast(file.getElementType().getLanguage(), SqlLanguageDialect.class);
    return dialect != null && dialect.shouldStubCall(name);
  }
}
