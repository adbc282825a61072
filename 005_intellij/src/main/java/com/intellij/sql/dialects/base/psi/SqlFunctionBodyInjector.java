/*
 * Injects another language into the value text of SQL injection hosts, such as routine bodies.
 * getLanguagesToInject runs the subclass hooks in a fixed order: canApply filters the element,
 * calcBodyLanguage picks a language and an optional extension, and getPrefixSuffix wraps the
 * injected text. A single place covering the host's value range is then registered. Static helpers
 * turn a language spec string into a language and extension. They strip PL prefixes, keep the
 * caller's SQL language for SQL-like specs, and record through SqlFileElementType whether the body
 * is a PL sub-dialect. Any other name goes through a fixed table and then a file-type lookup.
 */
package com.intellij.sql.dialects.base.psi;

import com.intellij.database.util.Case;
import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.testFramework.LightVirtualFile;

import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public abstract class SqlFunctionBodyInjector implements MultiHostInjector {
  /**
   * Null in normal runs. When set, getLangBySpecInner looks language IDs up in this map instead of
   * the language registry. It is static, so it affects every injector until it is reset to null.
   */
  private static Map<String, Language> ourTestInterceptor = null;

  @TestOnly
  public static void setTestInterceptor(@Nullable Map<String, Language> testInterceptor) {
    ourTestInterceptor = testInterceptor;
  }

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context) {
    // Only hosts are handled, because addPlace below needs the element cast to
    // PsiLanguageInjectionHost.
    if (context instanceof PsiLanguageInjectionHost) {
      if (!canApply(context)) return;
    }
    else return;

    Pair<Language, String> pair = calcBodyLanguage(context);
    if (pair == null) return;
    Language language = pair.first;
    String extension = pair.second;
    // A pair whose language is null ends the call before startInjecting. The registrar needs
    // startInjecting before addPlace and doneInjecting.
    if (language != null) {
      if (extension == null) registrar.startInjecting(language);
      else registrar.startInjecting(language, extension);
    }
    else return;

    // A null pair, or null parts in it, means the injected text gets no prefix or suffix.
    Pair<String, String> prefixSuffix = getPrefixSuffix(language, context);
    String prefix = null;
    String suffix = null;
    if (prefixSuffix != null) {
      prefix = prefixSuffix.first;
      suffix = prefixSuffix.second;
    }

    // The range comes from the host's manipulator, so only its value text is injected and not the
    // surrounding delimiters.
    registrar.addPlace(prefix, suffix, (PsiLanguageInjectionHost)context, ElementManipulators.getValueTextRange(context));
    registrar.doneInjecting();
  }

  protected abstract boolean canApply(PsiElement context);

  @Nullable
  protected abstract Pair<Language, String> calcBodyLanguage(@NotNull PsiElement host);

  @Nullable
  protected abstract Pair<String, String> getPrefixSuffix(Language language, @NotNull PsiElement psiElement);

  /**
   * The default ignores the host and uses only the spec. Subclasses can override this to consult
   * the element.
   */
  protected @Nullable Pair<Language, String> getLangBySpec(@Nullable String lang, @NotNull PsiElement host) {
    return getLangBySpecInner(lang);
  }

  /**
   * A null spec always returns the given language with no extension and marks the host as a PL
   * sub-dialect. Trace for "PLPythonU": it lowercases to "plpythonu" and isPl is true. It drops
   * "pl" and the trailing "u" to give "python", which has no "sql", so the result is Python with
   * extension "py". For "plpgsql", dropping "plpg" gives "sql", which keeps the given language
   * with extension "sql" and isPl true.
   */
  @Contract("null,_,_->!null")
  public static @Nullable Pair<Language, String> getBlockByLangSpec(@Nullable String langSpec,
                                                                    @Nullable PsiElement host,
                                                                    @NotNull Language language) {
    langSpec = langSpec == null ? null : Case.LOWER.apply(langSpec);
    if (langSpec == null) {
      SqlFileElementType.setPlSubDialect(host, true);
      return Pair.create(language, null);
    }
    // isPl is read before the prefix is cut away below.
    boolean isPl = langSpec.startsWith("pl");
    langSpec = langSpec.substring(langSpec.startsWith("plpg") ? 4 : langSpec.startsWith("pl") ? 2 : 0,
                                  langSpec.endsWith("u") ? langSpec.length() - 1 : langSpec.length());
    if (langSpec.contains("sql")) {
      SqlFileElementType.setPlSubDialect(host, isPl);
      return new Pair(language, langSpec);
    }
    // Non-SQL bodies are never marked as a PL sub-dialect.
    SqlFileElementType.setPlSubDialect(host, false);
    return getLangBySpecInner(langSpec);
  }

  protected static @Nullable Pair<Language, String> getLangBySpecInner(@Nullable String langSpec) {
    if (langSpec == null) return null;
    langSpec = Case.LOWER.apply(langSpec);
    String languageId = null;
    String extension = langSpec;
    // Any spec containing "python", such as "python3", maps to Python.
    if (langSpec.contains("python")) {
      languageId = "Python";
      extension = "py";
    }
    else {
      // Unmatched specs leave languageId null and keep the spec itself as the extension.
      switch (langSpec) {
        case "java":
          languageId = "JAVA";
          extension = "java";
          break;
        case "r":
          languageId = "R";
          extension = "r";
          break;
        case "lua":
          languageId = "Lua";
          extension = "lua";
          break;
        case "ruby":
          languageId = "ruby";
          extension = "rb";
          break;
        case "javascript":
          languageId = "JavaScript";
          extension = "js";
          break;
        case "v8":
          languageId = "JS";
          extension = "js";
          break;
      }
    }
    Language language = null;
    if (ourTestInterceptor != null) {
      language = ourTestInterceptor.get(languageId);
    }
    else {
      language = Language.findLanguageByID(languageId);
    }
    // If no language is found, the spec and then the extension are tried as file types. For
    // example, "ruby" falls back to a lookup of "ruby", then "rb".
    return language == null ? findLanguage(langSpec, extension) : Pair.create(language, extension);
  }

  /**
   * Returns the extension unchanged alongside whichever language matched first, or null if neither
   * string resolves.
   */
  static @Nullable Pair<Language, String> findLanguage(@NotNull String langSpec, @NotNull String extension) {
    Language language = getLanguage(langSpec);
    if (language == null) {
      language = getLanguage(extension);
    }
    return language == null ? null : Pair.create(language, extension);
  }

  private static @Nullable Language getLanguage(@NotNull String langSpec) {
    FileTypeRegistry typeManager = FileTypeRegistry.getInstance();
    // In unit-test mode with a mock file type manager, no language is resolved from file types.
    if (ApplicationManager.getApplication().isUnitTestMode()
        && typeManager.getClass().getSimpleName().equals("MockFileTypeManager")) {
      return null;
    }
    // The spec is first treated as a file extension. Only a LanguageFileType yields a language.
    FileType type = typeManager.getFileTypeByExtension(langSpec);
    if (type instanceof LanguageFileType) {
      return ((LanguageFileType)type).getLanguage();
    }
    // The spec is then tried as a whole file name, so name-based file type patterns can also
    // match.
    LightVirtualFile virtualFile = new LightVirtualFile(langSpec);
    type = typeManager.getFileTypeByFile(virtualFile);
    if (type instanceof LanguageFileType) {
      return ((LanguageFileType)type).getLanguage();
    }
    return null;
  }
}
