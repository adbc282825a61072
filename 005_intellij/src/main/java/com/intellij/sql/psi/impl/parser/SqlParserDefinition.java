package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;

/**
 * The parser definition of an SQL dialect. It is also the dialect's AST factory (comment leaves, lazily parsed
 * nodes), and it makes the PSI of a stub as well as of a node, since SQL stubs are turned into PSI by the file's
 * dialect.
 */
public abstract class SqlParserDefinition extends ASTFactory implements ParserDefinition {
  public abstract <T extends PsiElement> T createElement(StubElement<T> stub);
}
