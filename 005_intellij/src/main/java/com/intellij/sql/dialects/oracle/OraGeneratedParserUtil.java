package com.intellij.sql.dialects.oracle;

import com.intellij.lang.ITokenTypeRemapper;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;

/**
 * The Oracle grammar's helpers: the shared ones under this name, and the switch of the token remapper that PL/SQL code
 * is read with (its own reserved words, which SQL leaves as names, read as keywords).
 */
public class OraGeneratedParserUtil extends SqlGeneratedParserUtil {
  /** Turns the PL/SQL remapper off when the section that turned it on closes. */
  public static final Hook<Void> PL_OFF = (builder, marker, param) -> {
    builder.setTokenTypeRemapper(null);
    return marker;
  };

  /**
   * Reads the following tokens with the PL/SQL remapper (on) or without it (off); never fails.
   */
  public static boolean updateRemapper(PsiBuilder builder, int level, boolean on) {
    builder.setTokenTypeRemapper(on ? PlRemapper.INSTANCE : null);
    return true;
  }

  /** A name that PL/SQL reserves becomes its keyword. */
  private static final class PlRemapper implements ITokenTypeRemapper {
    static final PlRemapper INSTANCE = new PlRemapper();

    private final NullableFunction<String, IElementType> myPlKeywords;

    private PlRemapper() {
      SqlTokenRegistry.initTypeMap(OraPlReservedKeywords.class, null);
      myPlKeywords = SqlTokenRegistry.getTokenProvider(OraPlReservedKeywords.class);
    }

    @Override
    public IElementType filter(IElementType source, int start, int end, CharSequence text) {
      if (source != SqlTokens.SQL_IDENT) return source;
      IElementType keyword = myPlKeywords.fun(text.subSequence(start, end).toString());
      return keyword != null ? keyword : source;
    }
  }
}
