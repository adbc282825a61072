/*
 * Base class for SQL type elements that turns a type element's PSI children into a DataType.
 * getDasType goes through getDasTypeWithCaching, which hands the overridable computeDasType to
 * SqlImplUtil.getCacheableDasType, and subclasses can call parseDataType to run a one-shot
 * DataTypeParser over the children. The parser walks siblings left to right with a small state
 * machine, recognizing generic, enum, set and setof forms, a possibly schema-qualified name, a
 * parenthesized size, scale or length unit, and a suffix. Nested type elements contribute their
 * own DasType specification, so parsing recurses through them.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypeParameterList;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlTypeElementBase extends SqlCompositeElementImpl implements SqlTypeElement {
  protected SqlTypeElementBase(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlTypeElement(this);
  }

  @NotNull
  @Override
  public DasType getDasType() {
    return getDasTypeWithCaching();
  }

  @SuppressWarnings({"ConstantConditions"})
  @NotNull
  public final DasType getDasTypeWithCaching() {
    return SqlImplUtil.getCacheableDasType(this, this::computeDasType);
  }

  @NotNull
  protected DasType computeDasType() {
    return DasTypeSystemBase.UNKNOWN;
  }

  @NotNull
  protected DataType parseDataType() {
    // A new parser per call, because the parser keeps the type name and schema in mutable fields.
    return new DataTypeParser(this).parse();
  }

  private static class DataTypeParser {
    private final SqlTypeElementBase myElement;

    /**
     * Stays null unless the name came from a reference whose qualifier is itself a reference.
     */
    private String mySchema = null;
    private final StringBuilder myTypeName = new StringBuilder();

    DataTypeParser(@NotNull SqlTypeElementBase element) {
      myElement = element;
    }

    @SuppressWarnings("ConstantConditions")
    @NotNull
    public DataType parse() {
      Dbms dbms = SqlImplUtil.getDbms(myElement);

      //enum
      //identifier('.' identifier){0,1} lbracket integer rbracket{0,1}
      //identifier lparen integer rparen
      //identifier lparen integer comma integer rparen
      //identifier lparen integer space intervalUnit rparen
      //nvarchar left_paren MAX rparen
      //identifier
      int state = 0;

      String suffix = null;
      // firstArg -1 means no size was given; secondArg defaults to 0.
      int firstArg = -1, secondArg = 0;
      LengthUnit units = null;
      boolean setof = false;
      StringBuilder vague = new StringBuilder();
      for (PsiElement cur = myElement.getFirstChild(); cur != null; cur = cur.getNextSibling()) {
        ASTNode node = cur.getNode();
        IElementType type = node == null ? null : node.getElementType();

        boolean isIdentToken = type instanceof SqlKeywordTokenType ||
                               SqlCompositeElementTypes.SQL_TYPE_ELEMENT.contains(type) ||
                               type == SqlTokens.SQL_IDENT ||
                               type == SqlTokens.SQL_IDENT_DELIMITED ||
                               type instanceof SqlIdentifierKeywordTokenType;
        // Nested type elements are rendered through their own DasType specification instead of
        // their raw text.
        String text = cur instanceof SqlTypeElement ? ((SqlTypeElement)cur).getDasType().getSpecification() : cur.getText();
        // The generic check runs on the first child only and returns at once, using that child's
        // text plus the parameter list.
        if (state == 0 && isGenericType()) {
          return DataTypeFactory.of(parseGenericType(text));
        }
        // Both the enum keyword and Enum8/Enum16 type references become a plain "enum" value type
        // holding the texts of the expression list items.
        if (state == 0 && (type == SqlCommonKeywords.SQL_ENUM ||
                           type == SqlCompositeElementTypes.SQL_TYPE_REFERENCE &&
                           ("enum8".equalsIgnoreCase(text) || "enum16".equalsIgnoreCase(text)))) {
          return DataTypeFactory.ofValues(null, null, "enum", getEnumArgs(), false);
        }
        if (state == 0 && type == SqlCommonKeywords.SQL_SET) {
          return DataTypeFactory.ofArgs(null, "set", getEnumVagueArgs(), false);
        }
        else if (state == 0 && type instanceof SqlKeywordTokenType && text.equalsIgnoreCase("setof")) {
          setof = true;
        }
        else if (state == 0 && cur instanceof SqlReferenceExpression) {
          // A reference supplies the whole name and schema at once; state 2 stops later identifier
          // tokens from being appended.
          state = 2;
          parseTypeAndSchema((SqlReferenceExpression)cur);
        }
        else if (state < 2 && isIdentToken) {
          state = 1;
          // Words are joined with single spaces whatever the source spacing, so "double
          // precision" becomes "double precision".
          spAppend(myTypeName, cur instanceof SqlStringTokenElement ? ((SqlStringTokenElement)cur).getTokenText() : text);
        }
        else if (state < 3 && (type == SqlTokens.SQL_LEFT_BRACKET || type == SqlTokens.SQL_RIGHT_BRACKET)) {
          state = 1;
          // Brackets are appended with no space, so "int", whitespace, "[", "]" yields "int[]".
          myTypeName.append(text);
        }
        else if ((state == 1 || state == 2) && type == SqlTokens.SQL_LEFT_PAREN) {
          state = 3;
        }
        else if (state == 3 && isNumeric(type)) {
          state++;
          // parseInt falls back to the current value, -1, if the text isn't an integer.
          firstArg = StringUtil.parseInt(text, firstArg);
        }
        else if (state == 3 && type == SqlTokens.SQL_MAX) {
          state++;
          // MAX, as in nvarchar(MAX), is stored as Integer.MAX_VALUE.
          firstArg = Integer.MAX_VALUE;
        }
        else if (state == 3 && dbms.isClickHouse() && type != SqlTokens.SQL_RIGHT_PAREN) {
          if (!vague.isEmpty()) {
            vague.append(", ");
          }
          vague.append(text);
        }
        else if (state == 4 && isNumeric(type)) {
          state++;
          secondArg = StringUtil.parseInt(text, secondArg);
        }
        else if (state == 4 && type instanceof SqlKeywordTokenType) {
          state++;
          // A keyword after the first number is read as a length unit, which also sets the flag
          // passed to DataTypeFactory.of.
          units = LengthUnit.of(text);
        }
        else if (state > 2 && type == SqlTokens.SQL_RIGHT_PAREN) {
          // Any ')' after '(' closes the argument part, whether zero, one or two values were read.
          state = 10;
        }
        else if (state < 11 && type == SqlCompositeElementTypes.SQL_TYPE_SUFFIX) {
          state = 11; // prevent further matches
          suffix = text;
        }
      }

      String name = DasUtil.NO_NAME;
      // With no name tokens at all, DasUtil.NO_NAME is used.
      if (!myTypeName.isEmpty()) name = myTypeName.toString();

      if (!vague.isEmpty()) {
        return DataTypeFactory.ofArgs(mySchema, name, vague.toString(), false);
      }
      // Example: "numeric(10, 2)" goes 0→1 on "numeric", 3 on '(', 4 with firstArg 10, 5 with
      // secondArg 2, then 10 on ')', giving name "numeric" with size 10 and scale 2.
      DataType dataType = DataTypeFactory.of(mySchema, name, firstArg, secondArg, units, suffix, units != null, false);
      // For setof, the inner type's specification becomes the suffix of a "setof" type with no
      // size.
      return setof ? DataTypeFactory.of(null, "setof", -1, 0, null, dataType.getSpecification(), false, false) : dataType;
    }

    private String parseGenericType(String text) {
      SqlTypeParameterList parameterList = PsiTreeUtil.getChildOfType(myElement, SqlTypeParameterList.class);
      if (parameterList == null) return text;
      StringBuilder sb = new StringBuilder(text).append("<");
      boolean first = true;
      boolean hasIdent = false;
      for (PsiElement child : parameterList.getChildren()) {
        IElementType type = SqlImplUtil.getElementType(child);
        // Colons are copied with no spacing, so identifier "x", ":" and type INT give "x:INT".
        if (type == SqlTokens.SQL_COLON) {
          sb.append(child.getText());
        }
        if (type == SqlTokens.SQL_IDENT || type instanceof SqlIdentifierKeywordTokenType) {
          if (first) {
            first = false;
          }
          else {
            sb.append(", ");
          }
          hasIdent = true;
          sb.append(child.getText());
        }
        else if (child instanceof SqlTypeElement) {
          // Before any identifier, bare types are separated by ", ", so children INT and STRING
          // give "<INT, STRING>"; once an identifier has been seen, a type is appended right after
          // the preceding text.
          if (!hasIdent) {
            if (first) {
              first = false;
            }
            else {
              sb.append(", ");
            }
          }
          sb.append(((SqlTypeElement)child).getDasType().getSpecification());
        }
      }
      return sb.append(">").toString();
    }

    private boolean isGenericType() {
      return PsiTreeUtil.getChildOfType(myElement, SqlTypeParameterList.class) != null;
    }

    public void parseTypeAndSchema(SqlReferenceExpression cur) {
      // notNullize keeps the literal "null" out of the name when the reference has no identifier.
      myTypeName.append(StringUtil.notNullize(getNameAsIs(cur)));
      mySchema = getNameAsIs(ObjectUtils.tryCast(cur.getQualifierExpression(), SqlReferenceExpression.class));
    }

    @Nullable
    public static String getNameAsIs(@Nullable SqlReferenceExpression ref) {
      SqlIdentifier identifier = ref == null ? null : ref.getIdentifier();
      // The identifier text is taken as written, so a delimited name keeps its quotes.
      return identifier == null ? null : identifier.getText();
    }

    private static void spAppend(StringBuilder b, String text) {
      // Avoids a leading space on the first word.
      if (!b.isEmpty()) {
        b.append(' ').append(text);
      }
      else {
        b.append(text);
      }
    }

    public boolean isNumeric(IElementType type) {
      return type == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL || type == SqlTokens.SQL_INTEGER_TOKEN;
    }

    @Nullable
    private String getEnumVagueArgs() {
      SqlExpressionList child = PsiTreeUtil.getChildOfType(myElement, SqlExpressionList.class);
      JBIterable<SqlExpression> items = SqlImplUtil.sqlChildren(child).filter(SqlExpression.class);
      // nullize turns an empty joined list into null, so a set with no values gets null arguments.
      return StringUtil.nullize(StringUtil.join(items, PsiElement::getText, ", "));
    }

    @NotNull
    private List<String> getEnumArgs() {
      SqlExpressionList child = PsiTreeUtil.getChildOfType(myElement, SqlExpressionList.class);
      JBIterable<SqlExpression> items = SqlImplUtil.sqlChildren(child).filter(SqlExpression.class);
      // Each value keeps its source text, so string literals keep their quotes.
      return ContainerUtil.map(items, element -> element.getText());
    }
  }
}
