/*
 * Static helpers that convert SQL PSI elements, resolve results and database model objects into
 * DasSymbol instances, and turn symbols back into PSI, icons, dialects, pointers and type names.
 * Plain model objects are wrapped in DasPsiWrappingSymbol unless they already are symbols or a
 * data source's mapper yields one, while references become DasInlineSymbol. Factory methods build
 * anonymous virtual variable and parameter symbols whose type is either a fixed value or read from
 * a delegate. processScope ties these together: it looks up scope elements, wraps each one and
 * feeds it to a scope processor until the processor asks to stop.
 */
package com.intellij.sql.symbols;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.symbols.DasPsiSymbol;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasScope;
import com.intellij.database.types.DasType;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.meta.PsiPresentableMetaData;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.symbols.virtual.DasVirtualParameterSymbol;
import com.intellij.sql.symbols.virtual.DasVirtualVariableSymbol;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DasSymbolUtil {
  private DasSymbolUtil() {
  }

  /**
   * A reference expression is not resolved here: it gets a fresh inline symbol flagged as
   * resolved, whereas getOrResolveSymbol below performs real resolution.
   */
  @Nullable
  public static DasSymbol getSymbolByPsi(@Nullable PsiElement psiElement) {
    if (psiElement instanceof DasSymbol) return (DasSymbol)psiElement;
    if (psiElement instanceof SqlReferenceExpression) {
      return getInlineSymbol(((SqlReferenceExpression)psiElement).getReference());
    }
    return null;
  }

  public static @NotNull DasSymbol getInlineSymbol(@NotNull SqlReference reference) {
    return getInlineSymbol(reference, false);
  }

  public static @NotNull DasSymbol getInlineSymbol(@NotNull SqlReference reference, boolean unresolved) {
    return new DasInlineSymbol(reference, unresolved);
  }

  /**
   * Only inline symbols carry the unresolved flag set through getInlineSymbol, so any other
   * symbol, or null, reports false.
   */
  public static boolean isUnresolved(@Nullable DasSymbol symbol) {
    return symbol instanceof DasInlineSymbol && ((DasInlineSymbol)symbol).isUnresolved();
  }

  /**
   * Only SqlResolveResult carries a target symbol; any other ResolveResult implementation yields
   * null.
   */
  public static @Nullable DasSymbol getSymbol(@Nullable ResolveResult resolveResult) {
    return resolveResult instanceof SqlResolveResult ? ((SqlResolveResult)resolveResult).getTargetSymbol() : null;
  }

  public static @Nullable PsiElement getSinglePsiSource(@Nullable DasSymbol contextSymbol) {
    return contextSymbol != null ? contextSymbol.getPsiDeclarations().single() : null;
  }

  /**
   * The contract lets callers skip null checks: a non-null object always gives a non-null symbol,
   * because the fallback wraps it.
   */
  @Contract("null, _ -> null; !null, _ -> !null")
  public static @Nullable DasSymbol wrapObjectToSymbol(@Nullable DasObject object, @NotNull Project project) {
    if (object == null) return null;
    if (object instanceof DasSymbol) return (DasSymbol)object;
    return new DasPsiWrappingSymbol(object, project);
  }

  /**
   * Resolution order: an object that already is a symbol is returned as is, then each data
   * source's mapper is tried in turn and the first result that is a DasSymbol wins. Mapper results
   * of other types are ignored, and the final fallback wraps the object using the project of the
   * processor's place.
   */
  @Contract("null, _ -> null; !null, _ -> !null")
  public static @Nullable DasSymbol wrapObjectToSymbol(@Nullable DasObject object, @NotNull final SqlScopeProcessor processor) {
    if (object == null) return null;
    if (object instanceof DasSymbol) return (DasSymbol)object;
    for (DbDataSource source : processor.getDataSources()) {
      Object mappedObject = source.mapper().fun(object);
      if (mappedObject instanceof DasSymbol) return (DasSymbol)mappedObject;
    }
    return new DasPsiWrappingSymbol(object, processor.getPlace().getProject());
  }


  /**
   * The dialect registered for the symbol's DBMS is used, falling back to the default SQL dialect
   * when none is registered; the result is cast to SqlLanguageDialectEx.
   */
  public static @NotNull SqlLanguageDialectEx getSqlDialect(@NotNull DasSymbol symbol) {
    return (SqlLanguageDialectEx)ObjectUtils.notNull(SqlLanguageDialect.EP.forDbms(symbol.getDbms()),
                                                     SqlDialectImplUtilCore.getDefaultSqlDialect());
  }

  /**
   * The anonymous subclass only fixes the type; name and context go to the superclass constructor.
   */
  public static DasVirtualVariableSymbol createSimpleVariable(@NotNull SqlElement context, @NotNull String name, @NotNull DasType dasType) {
    return new DasVirtualVariableSymbol(context, name) {
      @Override
      public @NotNull DasType getDasType() {
        return dasType;
      }
    };
  }

  /**
   * Type, nullability and default are read from the delegate on every call rather than copied, and
   * quoting is derived from the delegate by DbSqlUtilCore.
   */
  public static DasVirtualParameterSymbol createDelegatingParameter(@NotNull SqlElement context,
                                                                    @NotNull DasRoutine routine,
                                                                    @NotNull String name,
                                                                    @NotNull ArgumentDirection direction,
                                                                    short position,
                                                                    @NotNull DasTypedObject delegate,
                                                                    boolean useAsPsiDeclaration) {
    return new DasVirtualParameterSymbol(context, routine, name, direction, position) {
      @Override
      public @NotNull DasType getDasType() {
        return delegate.getDasType();
      }

      @Override
      public boolean isNotNull() {
        return delegate.isNotNull();
      }

      @Override
      public @Nullable String getDefault() {
        return delegate.getDefault();
      }

      @Override
      public boolean isQuoted() {
        return DbSqlUtilCore.isQuoted(delegate);
      }

      // The delegate is exposed as the declaration only when the caller asked for it and it
      // actually is a PSI element; otherwise the symbol has no PSI declarations.
      @NotNull
      @Override
      public JBIterable<? extends PsiElement> getPsiDeclarations() {
        return useAsPsiDeclaration && delegate instanceof PsiElement ? JBIterable.of((PsiElement)delegate) : JBIterable.empty();
      }
    };
  }

  /**
   * Unlike createDelegatingParameter, only the type is overridden, with a fixed value; every other
   * property keeps the superclass behaviour.
   */
  public static DasVirtualParameterSymbol createSimpleParameter(@NotNull SqlElement context,
                                                                @NotNull DasRoutine routine,
                                                                @NotNull String name,
                                                                @NotNull ArgumentDirection direction,
                                                                short position,
                                                                @NotNull DasType dasType) {
    return new DasVirtualParameterSymbol(context, routine, name, direction, position) {
      @Override
      public @NotNull DasType getDasType() {
        return dasType;
      }
    };
  }

  public static @Nullable DasSymbol getOrResolveSymbol(@Nullable PsiElement implicitElement) {
    if (implicitElement instanceof DasSymbol) return (DasSymbol)implicitElement;
    if (implicitElement instanceof SqlReferenceExpression) return ((SqlReferenceExpression)implicitElement).resolveSymbol();
    return null;
  }

  /**
   * Icon lookup order: presentable metadata first, then the PSI element icon with no flags, then
   * the icon of the underlying model object, and finally a generic icon chosen by the symbol kind.
   */
  public static @Nullable Icon getIcon(@NotNull DasSymbol symbol) {
    if (symbol instanceof PsiPresentableMetaData) return ((PsiPresentableMetaData)symbol).getIcon();
    if (symbol instanceof PsiElement) return ((PsiElement)symbol).getIcon(0);
    DasObject object = symbol.getDasObject();
    return object != null ? DbPresentationCore.getIcon(object) : DbPresentationCore.getIcon(symbol.getKind());
  }

  public static @Nls @NotNull String getTypeName(@NotNull DasSymbol symbol) {
    return DbPresentationCore.getPresentableName(symbol.getKind(), symbol.getDbms());
  }

  /**
   * PSI-backed symbols are held through a smart pointer so the pointer follows the element across
   * PSI changes, and its getElement can yield null once the element is gone. Any other symbol is
   * captured directly by the lambda and always returned as is.
   */
  public static @NotNull DasSymbolPointer createPointer(@NotNull final DasSymbol symbol) {
    if (symbol instanceof DasPsiSymbol) {
      final SmartPsiElementPointer<DasPsiSymbol> psiPointer = SmartPointerManager.createPointer((DasPsiSymbol)symbol);
      return () -> (DasSymbol)psiPointer.getElement();
    }
    return () -> symbol;
  }


  /**
   * With a reference name only elements of that name are visited; a null name visits every element
   * in the scope. The method returns false as soon as the processor's execute returns false, so
   * the caller can stop its own walk, and returns true after visiting every element, including
   * when the scope is empty.
   */
  public static boolean processScope(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @NotNull DasScope<? extends DasObject> scope) {
    final String name = processor.getReferenceName();
    final Collection<? extends DasObject> objects = name != null ? scope.getElementsByName(name) : scope.getAllElements();
    for (DasObject element : objects) {
      DasSymbol funSymbol = wrapObjectToSymbol(element, processor);
      boolean cont = processor.execute(funSymbol, state);
      if (!cont) return false;
    }
    return true;
  }
}
