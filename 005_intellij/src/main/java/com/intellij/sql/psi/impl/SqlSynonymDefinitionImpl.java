/*
 * Models a synonym definition in the SQL syntax tree and works out the object it points to, using
 * the stub when one is present and otherwise searching the surrounding tree. getTargetReference is
 * the central lookup. getTargetObjectKind, getTargetNamespace, getIcon, resolveTarget and
 * getTargetPath all start from its result, and each returns an empty, null or fallback value when
 * it finds nothing. The synonym's own name and its target both come from the same list of name
 * children: the last child is the name and the first is the target.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlSynonymStub;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlSynonymDefinitionImpl extends SqlStubbedDefinitionImpl<SqlSynonymStub> implements SqlSynonymDefinition {
  public SqlSynonymDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlSynonymDefinitionImpl(SqlSynonymStub stub) {
    super(stub);
  }

  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSynonymDefinition(this);
  }

  /**
   * Returns the synonym's own name. From the stub when indexed, otherwise the last name child, or
   * null when there are none.
   */
  public SqlNameElement getNameElement() {
    SqlSynonymStub stub = getStub();
    if (stub != null) return stub.getNameReference();
    SqlNameElement[] refs = findChildrenByClass(SqlNameElement.class);
    return refs.length > 0 ? refs[refs.length - 1] : null;
  }

  /**
   * Falls back to SqlDbElementType.ANY when no target reference can be found, so callers never get
   * null.
   */
  @NotNull
  public ObjectKind getTargetObjectKind() {
    SqlReferenceExpression ref = getTargetReference();
    return ref != null ? ref.getReferenceElementType().getTargetKind() : SqlDbElementType.ANY;
  }

  /**
   * Tries the stub, then the element's own children, then the enclosing ALTER instruction, then
   * the enclosing statement, stopping at the first match.
   */
  public SqlReferenceExpression getTargetReference() {
    SqlSynonymStub stub = getStub();
    if (stub != null) return stub.getTargetReference();

    // With two or more name children, the first is taken as the target and the last as the name.
    // With exactly one child, that child is the name and the search goes on to the parents.
    SqlNameElement[] refs = findChildrenByClass(SqlNameElement.class);
    if (refs.length > 1 && refs[0] instanceof SqlReferenceExpression) {
      return (SqlReferenceExpression)refs[0];
    }

    // ALTER ... MODIFY: the target is the reference inside the alter instruction
    PsiElement parent = getParent();
    if (parent instanceof SqlAlterInstruction && ((SqlAlterInstruction)parent).getInstructionType() == SqlCommonKeywords.SQL_MODIFY) {
      SqlReferenceExpression ref = PsiTreeUtil.getChildOfType(parent, SqlReferenceExpression.class);
      if (ref != null) {
        return ref;
      }
    }

    // The true flag makes the search start above this element, so the synonym definition itself is
    // never returned as the statement.
    SqlStatement statement = PsiTreeUtil.getParentOfType(this, SqlStatement.class, true);
    if (statement instanceof SqlAlterStatement) { // ALTER PUBLIC SYNONYM ... FOR ...
      return ((SqlAlterStatement)statement).getAlterTargetReference();
    }
    else if (statement instanceof SqlDefinition) {
      SqlNameElement nameElement = ((SqlDefinition)statement).getNameElement();
      if (nameElement instanceof SqlReferenceExpression) return (SqlReferenceExpression)nameElement;
    }
    return null;
  }

  @Nullable
  public DasNamespace getTargetNamespace() {
    SqlReferenceExpression reference = getTargetReference();
    if (reference == null) return null;

    // A qualifier that is missing or is not a reference resolves against the file's current root
    // namespace. A qualifier that resolves to something other than a namespace gives null.
    SqlExpression qualifier = reference.getQualifierExpression();
    return qualifier instanceof SqlReferenceExpression ? ObjectUtils.tryCast(((SqlReferenceExpression)qualifier).resolve(), DasNamespace.class)
                                                       : ((SqlFile)getContainingFile()).getCurrentRootNamespace();
  }

  @Nullable
  public Icon getIcon(int flags) {
    // Stub-backed elements use the target-kind icon from getIcon(). Others use the icon from
    // getIconSuper(flags).
    if (getStub() != null) return getIcon();
    return getIconSuper(flags);
  }

  @Override
  public Icon getIcon() {
    SqlReferenceExpression targetReference = getTargetReference();
    Dbms dbms = SqlImplUtil.getSqlDialectSafe(this).getDbms();
    // The icon depends on both the dialect's DBMS and the target kind. If either yields no icon,
    // the inherited icon is used.
    Icon icon = targetReference == null ? null : DbPresentationCore.getIcon(dbms, targetReference.getReferenceElementType().getTargetKind());

    return icon == null ? super.getIcon() : icon;
  }

  @Nullable
  public DasObject resolveTarget() {
    SqlReferenceExpression ref = getTargetReference();
    return ref == null ? null : ObjectUtils.tryCast(ref.resolve(), DasObject.class);
  }

  @NotNull
  public Iterable<String> getTargetPath() {
    SqlReferenceExpression ref = getTargetReference();
    if (ref == null) {
      return JBIterable.empty();
    }
    // Walks the reference subtree with children visited last to first, descending only through
    // nested reference expressions. The names therefore come out innermost first: for a.b.c the
    // order is c, b, a.
    Iterable<String> iterable = SyntaxTraverser.revPsiTraverser()
      .withRoot(ref)
      .expand(DasUtil.byClass(SqlReferenceExpression.class))
      .filter(SqlIdentifier.class).transform(SqlImplUtil.IDENT_TO_NAME);
    return iterable;
  }
}
