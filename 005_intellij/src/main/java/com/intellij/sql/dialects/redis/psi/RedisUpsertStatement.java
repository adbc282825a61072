/*
 * PSI element for a Redis upsert statement, exposed as a named symbol whose name, quoting and kind
 * all come from its key reference child. The key is found by asking the element type for its
 * target reference element type and then looking for a child of that type. The name is read from
 * the stub when one exists, so it can be answered without the syntax tree, and otherwise from the
 * key in the tree.
 */
package com.intellij.sql.dialects.redis.psi;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.redis.RedisDbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.dialects.redis.psi.stubs.RedisUpsertStatementElementType;
import com.intellij.sql.psi.SqlDmlStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedElement;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RedisUpsertStatement extends SqlStubbedElement<SqlNamedElementStub<RedisUpsertStatement>> implements DasSymbol, SqlDmlStatement {
  public RedisUpsertStatement(SqlNamedElementStub<RedisUpsertStatement> stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  /**
   * Takes the element type from the stub itself, so stub-backed creation needs no separate type
   * argument.
   */
  public RedisUpsertStatement(SqlNamedElementStub<RedisUpsertStatement> stub) {
    super(stub, stub.getStubType());
  }

  public RedisUpsertStatement(ASTNode node) {
    super(node);
  }

  @Nullable
  public SqlReferenceExpression getKey() {
    // The cast holds only if the statement was created with a RedisUpsertStatementElementType; any
    // other node type throws ClassCastException here.
    RedisUpsertStatementElementType redisUpsertStatementElementType = (RedisUpsertStatementElementType)getElementType();
    final SqlReferenceElementType<?> sqlReferenceElementType = redisUpsertStatementElementType.getTargetReferenceType();
    // Yields null when no child of the target reference type exists, which every caller in this
    // class treats as "no key".
    return (SqlReferenceExpression)this.findChildByType(sqlReferenceElementType);
  }

  @NotNull
  @Override
  public String getName() {
    // The green stub is checked first so the name can be answered without the tree; a null stored
    // name becomes "", matching the tree fallback when the key is missing.
    final SqlNamedElementStub<RedisUpsertStatement> greenStub = getGreenStub();
    if (greenStub != null) {
      return StringUtil.notNullize(greenStub.getName());
    }
    else {
      SqlReferenceExpression key = getKey();
      return key != null ? key.getName() : "";
    }
  }

  @NotNull
  @Override
  public JBIterable<? extends PsiElement> getPsiDeclarations() {
    // The statement is its own single declaration and its own context element.
    return JBIterable.of(this);
  }

  @NotNull
  @Override
  public PsiElement getContextElement() {
    return this;
  }

  @Override
  public boolean isQuoted() {
    final SqlReferenceExpression key = getKey();
    return key != null && key.isQuoted();
  }

  @NotNull
  @Override
  public Dbms getDbms() {
    return RedisDbms.REDIS;
  }

  @Nullable
  @Override
  public DasObject getDasObject() {
    return null;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    SqlReferenceExpression key = getKey();
    // With no key the kind falls back to COLLECTION; otherwise it is whatever kind the key's
    // reference element type targets.
    return key != null ? key.getReferenceElementType().getTargetKind() : ObjectKind.COLLECTION;
  }
}
