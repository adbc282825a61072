/*
 * Represents an SQL reference expression in the syntax tree and hands resolution, type lookup and
 * renaming to one lazily built SqlReferenceImpl, whose overridden callbacks read back into this
 * element. The name used for resolving comes from an identifier child. It has special cases for
 * asterisk references, procedure references ending in a literal, and an identifier nested inside a
 * lone child reference. The cached reference is kept in a volatile field and dropped by
 * clearCaches, so the next getReference call builds a new one. The element also serves as its own
 * PsiMetaData.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.meta.PsiMetaOwner;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlLiteralExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlReferenceExpressionImpl extends SqlExpressionImpl implements SqlReferenceExpression, PsiMetaData, PsiMetaOwner {
  /**
   * Created on first use by getReference and reset to null by clearCaches; volatile so a reference
   * built on one thread is visible to readers on others.
   */
  private volatile SqlReferenceImpl myReference;

  public SqlReferenceExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlReferenceExpression(this);
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
    // Dropping the cached reference makes the next getReference call build a new one against the
    // current tree.
    myReference = null;
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Qualifier declarations are offered only when the walk comes up from a clause that is a
    // direct child of this expression; in every other case this returns true so the scope walk
    // continues, while false from the helper stops it.
    if (lastParent instanceof SqlClause && ((SqlClause)lastParent).getParent() == this) {
      if (!SqlImplUtil.processQualifierImpl(this, processor, state, place)) return false;
    }
    return true;
  }

  @Override
  public @NotNull DasType getDasType() {
    return getReference().getDasType();
  }

  @Override
  public @Nullable SqlExpression getQualifierExpression() {
    PsiElement parent = getParent();
    PsiElement first = parent.getFirstChild();
    PsiElement last = parent.getLastChild();

    // When this expression is its parent's first child and the parent's last child is a reference
    // targeting a DB_LINK, that trailing sibling acts as the qualifier. Otherwise the first
    // SqlExpression child is used, or null if there is none.
    if (first == this && last instanceof SqlReferenceExpression && ((SqlReferenceExpression)last).getReferenceElementType().getTargetKind() == ObjectKind.DB_LINK) {
      return (SqlReferenceExpression)last;
    }
    else {
      return findChildByClass(SqlExpression.class);
    }
  }

  @Override
  public @Nullable SqlIdentifier getIdentifier() {
    SqlIdentifier result = findChildByClass(SqlIdentifier.class);
    // Without a direct identifier, a BODY reference whose only child is another reference borrows
    // that inner reference's identifier.
    if (result == null) {
      PsiElement last = getLastChild();
      if (getFirstChild() == last && last instanceof SqlReferenceExpression && getReferenceElementType().getTargetKind() == ObjectKind.BODY) {
        result = ((SqlReferenceExpression)last).getIdentifier();
      }
    }
    return result;
  }

  @Override
  public PsiElement getDeclaration() {
    return resolve();
  }

  @Override
  public String getName(PsiElement context) {
    return getName();
  }

  @Override
  public @NotNull String getName() {
    // An asterisk reference is named "*" whatever its children are.
    if (SqlImplUtil.isAsteriskRef(this)) return "*";

    SqlIdentifier identifier = getIdentifier();
    if (identifier != null) {
      return identifier.getName();
    }
    // A procedure reference with no identifier takes the raw text of a trailing literal child,
    // quotes included. A lone nested reference child yields an empty name, and any other shape
    // falls back to the whole element text.
    if (getReferenceElementType() == SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE) {
      PsiElement last = getLastChild();
      if (last instanceof SqlLiteralExpression) {
        return last.getText();
      }
      PsiElement first = getFirstChild();
      if (first == last && last instanceof SqlReferenceExpression) {
        return "";
      }
    }
    return getText();
  }

  /**
   * Left empty because getMetaData returns this element, so there is nothing to attach.
   */
  @Override
  public void init(PsiElement element) {

  }

  @Override
  public boolean isPlainIdentifier() {
    SqlIdentifier identifier = getIdentifier();
    return identifier != null && identifier.isPlainIdentifier();
  }

  @Override
  public boolean isQuotedIdentifier() {
    SqlIdentifier identifier = getIdentifier();
    return identifier != null && identifier.isQuotedIdentifier();
  }

  @Override
  public SqlNameElement setName(@NotNull String newElementName) throws IncorrectOperationException {
    SqlIdentifier identifier = getIdentifier();
    // Renaming only works through the identifier; with no identifier the tree is left unchanged,
    // and this element is returned in both cases.
    if (identifier != null) identifier.setName(newElementName);
    return this;
  }

  @Override
  public @NotNull SqlReferenceImpl getReference() {
    if (myReference == null) {
      // The anonymous subclass sends qualifier, name and rename queries back to this element, so
      // the reference always reflects the current children rather than values captured when it was
      // built.
      myReference = new SqlReferenceImpl(this) {
        @Override
        public @Nullable SqlExpression getQualifierExpression() {
          return SqlReferenceExpressionImpl.this.getQualifierExpression();
        }

        @Override
        public @NotNull String getReferenceName() {
          return SqlReferenceExpressionImpl.this.getName();
        }

        @Override
        protected boolean shouldProcessFunctionVariants() {
          // Function candidates are offered only when an identifier exists, whether direct or
          // borrowed from a nested BODY reference.
          return SqlReferenceExpressionImpl.this.getIdentifier() != null;
        }

        @Override
        public @NotNull TextRange getRangeInElement() {
          SqlReferenceExpressionImpl expr = SqlReferenceExpressionImpl.this;
          // With a db link the range covers the nested reference child; otherwise it covers the
          // identifier, for example an identifier at offset 2 of length 3 gives 2..5.
          PsiElement anchor = SqlImplUtil.isRefWithDblink(expr) ? PsiTreeUtil.getChildOfType(expr, SqlReferenceExpression.class)
                                                                : SqlReferenceExpressionImpl.this.getIdentifier();
          if (anchor != null) {
            int start = anchor.getStartOffsetInParent();
            int length = anchor.getTextLength();
            TextRange from = TextRange.from(start, length);
            return from;
          }
          // Without an anchor the range runs from just past the first period to the end, so "a.b"
          // gives 2..3; without a period it covers the whole element.
          PsiElement element = SqlReferenceExpressionImpl.this.findPsiChildByType(SqlCommonTokens.SQL_PERIOD);
          return new TextRange(element != null ? element.getStartOffsetInParent() + 1 : 0, SqlReferenceExpressionImpl.this.getTextLength());
        }

        @Override
        public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
          return SqlReferenceExpressionImpl.this.setName(newElementName);
        }
      };
    }
    return myReference;
  }

  @Override
  public @NotNull Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    // This element exposes exactly one symbol reference, the cached one.
    return Collections.singletonList(getReference());
  }

  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    return getReference().multiResolve(incompleteCode);
  }

  @Override
  public ResolveResult resolveSingle() {
    return getReference().resolveSingle();
  }

  @Override
  public @Nullable PsiElement resolve() {
    return getReference().resolve();
  }

  @Override
  public @Nullable DasSymbol resolveSymbol() {
    return DasSymbolUtil.getSymbol(resolveSingle());
  }

  @Override
  public DasSymbol[] multiResolveSymbol() {
    // Each result of a non-incomplete multiResolve is mapped to its symbol, so the array matches
    // the results one to one.
    return ContainerUtil.map(multiResolve(false), DasSymbolUtil::getSymbol, new DasSymbol[0]);
  }

  @Override
  public @NotNull SqlReferenceElementType getReferenceElementType() {
    return getReference().getReferenceElementType();
  }

  @Override
  public @NotNull String getReferencePart(@NotNull ObjectKind kind) {
    return SqlImplUtil.getCasedPart(this, kind);
  }

  @Override
  public @Nullable PsiMetaData getMetaData() {
    return this;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    // The metadata kind is the target kind of the reference element type, so it follows the
    // reference rather than the declaration.
    return getReferenceElementType().getTargetKind();
  }

  @Override
  public boolean isQuoted() {
    return isQuotedIdentifier();
  }
}
