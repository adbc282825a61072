/*
 * Holds SQL text parsed as one kind of element, in a file of its own in a dialect, with names
 * resolving as at a context element. Every constructor ends in the one taking a view provider,
 * which fixes the element type and physical flag. The others wrap text in a light virtual file and
 * a single-root view provider, or copy kind, dialect, physical flag and context from another
 * fragment. The context can be replaced at any time through setContext.
 */
package com.intellij.sql.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.testFramework.ReadOnlyLightVirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SQL text of one kind of element (an expression, a type, a table reference...) held in a file of its own, in a
 * dialect, whose names resolve as at its context element.
 */
public class SqlCodeFragmentImpl extends SqlFileImpl implements SqlCodeFragment {
  private final IElementType myElementType;
  private final boolean myPhysical;
  /**
   * Mutable; left null by the base constructor and set afterwards by the context-taking
   * constructors or setContext.
   */
  private @Nullable PsiElement myContext;

  /**
   * Physicalness comes from the view provider here, and the context is kept after delegation.
   */
  public SqlCodeFragmentImpl(@NotNull FileViewProvider viewProvider,
                             @NotNull SqlLanguageDialect dialect,
                             @NotNull IElementType elementType,
                             @Nullable PsiElement context) {
    this(viewProvider, dialect, elementType, viewProvider.isPhysical());
    myContext = context;
  }

  public SqlCodeFragmentImpl(@NotNull FileViewProvider viewProvider,
                             @NotNull SqlLanguageDialect dialect,
                             @NotNull IElementType elementType,
                             boolean physical) {
    super(viewProvider, dialect);
    myElementType = elementType;
    myPhysical = physical;
  }

  public SqlCodeFragmentImpl(@NotNull Project project,
                             @NotNull SqlLanguageDialect dialect,
                             @NotNull IElementType elementType,
                             @NotNull String name,
                             @NotNull CharSequence text,
                             boolean physical) {
    // Delegates with readOnly false, so the text sits in a writable light file.
    this(project, dialect, elementType, name, text, physical, false);
  }

  /**
   * Wraps the text in an in-memory light file of the dialect, a read-only one when readOnly is
   * set, inside a new single-root view provider.
   */
  public SqlCodeFragmentImpl(@NotNull Project project,
                             @NotNull SqlLanguageDialect dialect,
                             @NotNull IElementType elementType,
                             @NotNull String name,
                             @NotNull CharSequence text,
                             boolean physical,
                             boolean readOnly) {
    this(new SingleRootFileViewProvider(PsiManager.getInstance(project),
                                        readOnly ? new ReadOnlyLightVirtualFile(name, dialect, text) : new LightVirtualFile(name, dialect, text),
                                        physical),
         dialect, elementType, physical);
  }

  /**
   * A fragment of the same kind, dialect and context as the original, with another text.
   */
  public SqlCodeFragmentImpl(@NotNull SqlCodeFragmentImpl original, @NotNull CharSequence text) {
    // Builds a fresh light file from the original's project and name with the new text; the
    // context is copied afterwards because delegation leaves it null.
    this(original.getProject(), (SqlLanguageDialect)original.getLanguage(), original.myElementType, original.getName(), text,
         original.myPhysical);
    myContext = original.myContext;
  }

  @Override
  public IElementType getElementType() {
    return myElementType;
  }

  @Override
  public void setContext(@Nullable PsiElement context) {
    myContext = context;
  }

  @Override
  public PsiElement getContext() {
    // Without a context of its own the fragment answers with the base file's context.
    return myContext != null ? myContext : super.getContext();
  }

  @Override
  public boolean isPhysical() {
    // Reports the flag given at construction rather than asking the view provider.
    return myPhysical;
  }
}
