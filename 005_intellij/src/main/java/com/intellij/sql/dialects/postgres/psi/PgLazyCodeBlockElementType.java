package com.intellij.sql.dialects.postgres.psi;

import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCodeBlockElement;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The type of a PL/pgSQL code block that the dialect's parser reads as its own root (PgPlParsing.lazy_code_block).
 */
public class PgLazyCodeBlockElementType extends ILazyParseableElementType implements SqlCodeBlockElement.SqlCodeBlockElementType {
  public PgLazyCodeBlockElementType(@NotNull @NonNls String debugName, @NotNull SqlLanguageDialect dialect) {
    super(debugName, dialect);
  }
}
