/*
 * Stub for a CALL statement that keeps the callee name and the argument texts, which are the only
 * parts that survive serialization. Argument expressions are rebuilt on first request by parsing
 * each text in the dialect of the statement's PSI, and the result is cached in the stub.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCallStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.StringRef;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCallStatementElementStub extends SqlNamedElementStub<SqlCallStatement> {

  /**
   * Raw source text of each argument, in call order; this is what gets serialized.
   */
  @NotNull protected final List<String> myArguments;
  /**
   * Lazily filled cache; null means the arguments have not been parsed yet.
   */
  protected List<SqlExpression> myArgumentExpressions;

  public SqlCallStatementElementStub(StubElement<?> parent,
                                     @NotNull SqlCallStatementStubElementType elementType,
                                     @Nullable StringRef name,
                                     @NotNull List<String> arguments) {
    super(parent, elementType, name);
    myArguments = arguments;
  }

  @NotNull
  public List<String> getArguments() {
    return myArguments;
  }

  @NotNull
  public List<SqlExpression> getArgumentExpressions() {
    // The first call parses and stores the list, and later calls return the same list.
    return myArgumentExpressions == null ? (myArgumentExpressions = parseArguments()) : myArgumentExpressions;
  }

  @NotNull
  private List<SqlExpression> parseArguments() {
    // With no arguments, getPsi() is never touched and no dialect lookup happens.
    if (myArguments.isEmpty()) return Collections.emptyList();
    final SqlCallStatement psi = getPsi();
    final SqlLanguageDialect dialect = SqlImplUtil.getSqlDialectSafe(psi);
    // Each argument is parsed with psi as its context, so the resulting expressions are tied to
    // this statement's dialect and position.
    return ContainerUtil.map(myArguments, arg -> SqlPsiElementFactory.createExpressionFromText(arg, dialect, psi));
  }
}
