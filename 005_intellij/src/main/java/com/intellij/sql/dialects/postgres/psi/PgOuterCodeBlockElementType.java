/*
 * Element type for a Postgres code block body that is parsed only when its contents are first
 * needed. When that happens, doParseContents works out the SQL dialect and, for text injected into
 * another language, the host language, which decides whether a preprocessing lexer is used. It
 * then parses the chameleon's text as a code body wrapped in a node of this type and returns that
 * node. Parse time is recorded with ParsingDiagnostics.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.ParsingDiagnostics;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtilBase;
import com.intellij.sql.dialects.base.SqlParser;
import com.intellij.sql.dialects.base.psi.SqlCodeBlockElementTypeImpl;
import com.intellij.sql.dialects.postgres.PgGeneratedParserUtil;
import com.intellij.sql.psi.SqlLazyElementTypeImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.lexer.SqlPreprocessingLexer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgOuterCodeBlockElementType extends SqlCodeBlockElementTypeImpl {
  public PgOuterCodeBlockElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  /**
   * The lazy element keeps only the raw text; doParseContents runs when its children are first
   * requested.
   */
  public @Nullable ASTNode createNode(CharSequence text) {
    return new LazyParseablePsiElement(this, text);
  }

  @Override
  protected ASTNode doParseContents(@NotNull final ASTNode chameleon, @NotNull PsiElement parentPsi) {
    final PsiElement psi = chameleon.getPsi();
    // The host element is found through the injection, and its language decides whether the lexer
    // needs a preprocessing layer.
    final PsiElement hostElement = InjectedLanguageUtilBase.findInjectionHost(psi);
    final Language outerLang = SqlPreprocessingLexer.getHostLanguage(hostElement);
    final Language sqlLang = SqlImplUtil.getSqlDialectSafe(psi);
    ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(sqlLang);

    final Project project = psi.getProject();
    final Lexer lexerToUse = SqlPreprocessingLexer.withPreprocessingIfNeeded(project, parserDefinition, outerLang);

    PsiBuilder builder;
    // The dialect's parser definition must create a SqlParser, because the cast fails with a
    // ClassCastException for any other parser type.
    SqlParser parser = (SqlParser)parserDefinition.createParser(project);
    PsiBuilder b = PsiBuilderFactory.getInstance().createBuilder(project, chameleon, lexerToUse, sqlLang, chameleon.getChars());

    // Timing starts after the builder is created, so it covers adapting the builder, parsing and
    // building the tree.
    long start = System.nanoTime();
    builder = parser.adaptBuilder(parserDefinition.getFileNodeType(), b);
    // The chameleon's PSI is attached to the builder before parsing so that the parse can see
    // which element is being reparsed.
    SqlLazyElementTypeImpl.setChameleonElement(chameleon.getPsi(), builder);

    // Parsing runs inside a level-0 section, and exit_section_ closes that section as a node of
    // this element type, wrapping the parsed body.
    PsiBuilder.Marker outer = GeneratedParserUtilBase.enter_section_(builder, 0, GeneratedParserUtilBase._NONE_, null);
    boolean result_ = PgGeneratedParserUtil.parseCodeBodyImmediately(builder, 1);
    GeneratedParserUtilBase.exit_section_(
      builder, 0, outer, this, result_, true, GeneratedParserUtilBase.TRUE_CONDITION
    );

    // Tokens left over after the body mean the chameleon text was not fully consumed. That is
    // treated as an invariant violation, and the AssertionError message is the text of the parser
    // function reference.
    if (!builder.eof()) {
      throw new AssertionError(String.valueOf((GeneratedParserUtilBase.Parser)PgGeneratedParserUtil::parseCodeBodyImmediately));
    }

    // The built tree's root has the dialect's file node type, because that type was passed to
    // adaptBuilder. Its first child is the section closed above, and that child becomes the parsed
    // contents.
    final ASTNode node = builder.getTreeBuilt().getFirstChildNode();
    ParsingDiagnostics.registerParse(builder, sqlLang, System.nanoTime() - start);

    return node;
  }
}
