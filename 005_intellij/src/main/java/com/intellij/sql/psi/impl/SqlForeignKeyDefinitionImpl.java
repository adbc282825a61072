/*
 * Models a SQL foreign key definition as a PSI element and reports its referenced table, that
 * table's schema and catalog, the referenced columns, the ON DELETE and ON UPDATE rule actions,
 * and the deferrability. The referenced table and column list come from the references clause
 * child, or from the stub when the element is stub-backed. The rule actions and deferrability are
 * read from the green stub when one exists; otherwise they are read by scanning the token types of
 * the cascade-option clauses and the constraint-characteristic clause. If there is no explicit
 * column list, the referenced columns fall back to the resolved table's primary key. An explicit
 * list is cached until subtreeChanged clears it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlForeignKeyDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.stubs.SqlForeignKeyStub;
import com.intellij.util.containers.JBIterator;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.psi.SqlCommonKeywords.SQL_ACTION;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_CASCADE;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_DEFAULT;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_DEFERRABLE;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_DEFERRED;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_DELETE;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_INITIALLY;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_NO;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_NOT;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_NULL;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_ON;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_RESTRICT;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_SET;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_UPDATE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CONSTRAINT_CHARACTERISTIC_CLAUSE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FOREIGN_KEY_CASCADE_OPTION;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FOREIGN_KEY_REFERENCES_CLAUSE;

public class SqlForeignKeyDefinitionImpl extends SqlKIFKImpl<SqlForeignKeyStub> implements SqlForeignKeyDefinition {

  /**
   * Cached result of getRefColumns for an explicit column list; built on first request and dropped by subtreeChanged so edits
   * to the clause are picked up.
   */
  private MultiRef<? extends DasTypedObject> myRefColumns;

  public SqlForeignKeyDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlForeignKeyDefinitionImpl(SqlForeignKeyStub stub) {
    super(stub);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  /**
   * Null when there is no references clause or when that clause has no table column list; the
   * three getters below all build on this reference.
   */
  public @Nullable SqlReferenceExpression getRefTableReference() {
    SqlTableColumnsList list = getRefTableColumnList();
    return list == null ? null : list.getTableReference();
  }

  @Override
  public String getRefTableName() {
    SqlReferenceExpression ref = getRefTableReference();
    return ref == null ? null : ref.getName();
  }

  @Override
  public String getRefTableSchema() {
    // Takes the schema qualifier of the reference with its case adjusted, and maps a no-name
    // result to null so callers only see real names.
    String name = SqlImplUtil.getCasedPart(getRefTableReference(), ObjectKind.SCHEMA);
    return DasUtil.isNoName(name) ? null : name;
  }

  @Override
  public String getRefTableCatalog() {
    String name = SqlImplUtil.getCasedPart(getRefTableReference(), ObjectKind.DATABASE);
    return DasUtil.isNoName(name) ? null : name;
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // Cleared after the superclass has handled the change, so the next getRefColumns rebuilds the
    // list from the edited tree.
    myRefColumns = null;
  }

  @Override
  public @NotNull MultiRef<? extends DasTypedObject> getRefColumns() {
    // Only the explicit-list result is stored; the primary-key fallback is never assigned to
    // myRefColumns and is recomputed on every call.
    if (myRefColumns == null) {
      List<SqlReferenceExpression> refList = getRefList();
      if (refList.isEmpty()) {
        // no explicit column list: the referenced table's primary key is used
        DasTableKey pk = getRefPk();
        return pk == null ? DasUtil.emptyMultiRef() : pk.getColumnsRef();
      }
      else {
        myRefColumns = asColumnsRef(refList);
      }
    }
    return myRefColumns;
  }

  private @Nullable DasTableKey getRefPk() {
    DasTable tbl = getRefTable();
    return tbl == null ? null : DasUtil.getPrimaryKey(tbl);
  }

  @Override
  public @Nullable DasTable getRefTable() {
    SqlReferenceExpression ref = getRefTableReference();
    if (ref != null) {
      // Takes the first resolve result that is a DasTable and skips results of any other kind;
      // returns null if nothing resolves to a table.
      for (ResolveResult result : ref.multiResolve(false)) {
        if (result.getElement() instanceof DasTable) {
          return (DasTable)result.getElement();
        }
      }
    }
    return null;
  }

  private @NotNull List<SqlReferenceExpression> getRefList() {
    return SqlImplUtil.getReferenceList(getRefTableColumnList());
  }

  @Override
  public RuleAction getDeleteRule() {
    // When a green stub is present its stored rule is returned without parsing; otherwise the rule
    // is read from the cascade-option clauses.
    SqlForeignKeyStub stub = getGreenStub();
    if (stub != null) return stub.getElement().getDeleteRule();
    return getRuleAction(SQL_DELETE);
  }

  @Override
  public RuleAction getUpdateRule() {
    SqlForeignKeyStub stub = getGreenStub();
    if (stub != null) return stub.getElement().getUpdateRule();
    return getRuleAction(SQL_UPDATE);
  }

  // Reads the action of an "ON <second> ..." cascade option clause
  private @Nullable RuleAction getRuleAction(@NotNull IElementType second) {
    // Walks every SqlClause in this subtree and inspects only the cascade options, so an ON DELETE
    // rule and an ON UPDATE rule can sit in separate clauses.
    for (SqlClause e : SyntaxTraverser.psiTraverser(this).filter(SqlClause.class)) {
      if (PsiUtilCore.getElementType(e) != SQL_FOREIGN_KEY_CASCADE_OPTION) continue;
      JBIterator<IElementType> type = getTokens(e);
      // For example, the tokens ON, DELETE, SET, NULL give SET_NULL and ON, UPDATE, NO, ACTION
      // give NO_ACTION. A sequence that stops early returns null, and an unrecognized action word
      // falls through to the next clause.
      if (type.advance() && type.current() == SQL_ON && type.advance() && type.current() == second) {
        if (!type.advance()) return null;
        if (type.current() == SQL_SET) {
          if (!type.advance()) return null;
          if (type.current() == SQL_DEFAULT) return RuleAction.SET_DEFAULT;
          if (type.current() == SQL_NULL) return RuleAction.SET_NULL;
          return null;
        }
        if (type.current() == SQL_CASCADE) {
          return RuleAction.CASCADE;
        }
        if (type.current() == SQL_RESTRICT) {
          return RuleAction.RESTRICT;
        }
        if (type.current() == SQL_NO) {
          if (!type.advance()) return null;
          if (type.current() == SQL_ACTION) return RuleAction.NO_ACTION;
          return null;
        }
      }
    }
    return null;
  }

  private static @NotNull JBIterator<IElementType> getTokens(PsiElement clause) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    return JBIterator.from(api.children(clause)
                             .filter(e -> !(e instanceof PsiComment) &&
                                          !(e instanceof PsiWhiteSpace) &&
                                          !(e instanceof PsiErrorElement))
                             .transform(api.TO_TYPE).iterator());
  }

  @Override
  public Deferrability getDeferrability() {
    SqlForeignKeyStub stub = getGreenStub();
    if (stub != null) return stub.getElement().getDeferrability();
    // Without a constraint-characteristic clause the result is null, which is different from
    // NOT_DEFERRABLE.
    PsiElement clause = findChildByType(SQL_CONSTRAINT_CHARACTERISTIC_CLAUSE);
    if (clause == null) return null;
    JBIterator<IElementType> it = getTokens(clause);
    IElementType prev = null;
    // Later tokens override earlier ones. DEFERRABLE alone gives INITIALLY_IMMEDIATE, NOT
    // DEFERRABLE gives NOT_DEFERRABLE, DEFERRABLE INITIALLY DEFERRED gives INITIALLY_DEFERRED, and
    // INITIALLY DEFERRED without DEFERRABLE still gives NOT_DEFERRABLE.
    boolean deferrable = false, deferred = false;
    while (it.advance()) {
      IElementType cur = it.current();
      if (cur == SQL_DEFERRABLE) {
        deferrable = prev != SQL_NOT;
      }
      if (prev == SQL_INITIALLY) {
        deferred = cur == SQL_DEFERRED;
      }
      prev = cur;
    }
    return !deferrable ? Deferrability.NOT_DEFERRABLE
                  : deferred ? Deferrability.INITIALLY_DEFERRED
                      : Deferrability.INITIALLY_IMMEDIATE;
  }

  private SqlClause getReferencesClause() {
    // Null when the element has no references clause child.
    return (SqlClause)findChildByType(SQL_FOREIGN_KEY_REFERENCES_CLAUSE);
  }

  /**
   * Uses getStub rather than getGreenStub, so a stub-backed element answers from the stub's column
   * list without touching the tree.
   */
  public SqlTableColumnsList getRefTableColumnList() {
    SqlForeignKeyStub stub = getStub();
    if (stub != null) return stub.getRefColumnList();
    SqlClause clause = getReferencesClause();
    return clause == null ? null : PsiTreeUtil.getChildOfType(clause, SqlTableColumnsList.class);
  }
}
