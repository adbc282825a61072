/*
 * Splits an SQL string literal in two when Enter is pressed inside it, joining the pieces with the
 * dialect's concatenation operator, if the SQL editor option allows it. preprocessEnter runs
 * before the default Enter action. It commits the document and finds the string token at the
 * caret. It then asks the JavaLikeQuoteHandler for the operator and inserts a closing quote, the
 * operator and a reopening quote. Finally it moves the caret offset so the default line break
 * lands between the two pieces. With the option off it returns DefaultSkipIndent, so the default
 * break is inserted without re-indenting.
 */
package com.intellij.database.sql.common.impl.editor;

import com.intellij.application.options.CodeStyle;
import com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInsight.editorActions.enter.EnterInStringLiteralHandler;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.editor.SqlEditorOptions;
import com.intellij.sql.psi.impl.SqlStringLiteralManipulator;
import com.intellij.sql.psi.impl.SqlStringTokenElement;

import org.jetbrains.annotations.NotNull;

public final class SqlEnterInStringHandler extends EnterInStringLiteralHandler {
  @Override
  public EnterHandlerDelegate.Result preprocessEnter(@NotNull PsiFile file,
                                                     @NotNull Editor editor,
                                                     @NotNull Ref<Integer> caretOffsetRef,
                                                     @NotNull Ref<Integer> caretAdvanceRef,
                                                     @NotNull DataContext dataContext,
                                                     EditorActionHandler originalHandler) {
    int caretOffset = caretOffsetRef.get();
    // Returning Continue leaves Enter to the other delegates when the caret is not on an SQL
    // string token.
    if (!isInsideStringLiteral(file, caretOffset)) return EnterHandlerDelegate.Result.Continue;

    SqlEditorOptions options = SqlEditorOptions.getInstance();
    if (!options.isConcatenateStringsOnEnter()) {
      return EnterHandlerDelegate.Result.DefaultSkipIndent;
    }

    // Commit first, because findElementAt reads the PSI, which can lag behind edits still pending
    // in the document.
    PsiDocumentManager.getInstance(file.getProject()).commitDocument(editor.getDocument());
    PsiElement elementAtCaret = file.findElementAt(caretOffset);
    // The strict offset check makes a caret at the very start of the token, before its opening
    // quote, fall through to Continue.
    if (elementAtCaret instanceof SqlStringTokenElement && elementAtCaret.getTextOffset() < caretOffset) {
      Document document = editor.getDocument();

      JavaLikeQuoteHandler quoteHandler = getJavaLikeQuoteHandler(editor, elementAtCaret);
      PsiElement stringElement = quoteHandler == null ? null : SqlStringLiteralManipulator.getStringElement(elementAtCaret);

      // Only QUOTED literals whose token the handler accepts for concatenation are split; anything
      // else falls through to Continue.
      if (stringElement != null &&
          quoteHandler.canBeConcatenated(elementAtCaret) &&
          SqlStringLiteralManipulator.getStringLiteralType(stringElement) == SqlStringLiteralManipulator.LiteralType.QUOTED) {
        int shift = stringElement.getTextRange().getStartOffset();
        TextRange contentRange = SqlStringLiteralManipulator.getStringContentRange(stringElement);

        String stmtText = stringElement.getText();
        // The text before and after the content range is the literal's own quoting, so both new
        // pieces reuse the same opening and closing quote.
        String sLeftQuote = stmtText.substring(0, contentRange.getStartOffset());
        String sRightQuote = stmtText.substring(contentRange.getEndOffset());
        // Clamps the caret into the content range, with shift turning it into document offsets. A
        // caret on the opening quote therefore splits just after it, and a caret on or past the
        // closing quote splits just before it.
        caretOffset = (caretOffset < contentRange.getStartOffset() + shift) ? (contentRange.getStartOffset() + shift) : caretOffset;
        caretOffset = (caretOffset >= contentRange.getEndOffset() + shift) ? (contentRange.getEndOffset() + shift) : caretOffset;

        // Example: for 'abc' with the caret after a and operator ||, the text "' || '" is
        // inserted, giving 'a' || 'bc'. The caret offset is set right after ||, so the break goes
        // before the space and the reopening quote.
        String stringToInsert = sRightQuote + " " + quoteHandler.getStringConcatenationOperatorRepresentation();
        document.insertString(caretOffset, stringToInsert + " " + sLeftQuote);
        caretOffsetRef.set(caretOffset + stringToInsert.length());

        // An advance of 1 steps over the space that precedes the reopening quote once the break is
        // inserted.
        int caretAdvance = 1;
        // Moves the break back before the operator and advances the caret past the operator and
        // the space after it.
        if (CodeStyle.getLanguageSettings(file).BINARY_OPERATION_SIGN_ON_NEXT_LINE) {
          int operatorLength = quoteHandler.getStringConcatenationOperatorRepresentation().length();
          caretAdvanceRef.set(caretAdvance + operatorLength + 1);
          caretOffsetRef.set(caretOffsetRef.get() - operatorLength);
        }
        else {
          caretAdvanceRef.set(caretAdvance);
        }

        // DefaultForceIndent lets the default handler insert the break at the adjusted offset and
        // indent the continuation line.
        return EnterHandlerDelegate.Result.DefaultForceIndent;
      }
    }

    return EnterHandlerDelegate.Result.Continue;
  }

  /**
   * True when the leaf at the offset is an SQL string token; this includes an offset on the
   * token's first character.
   */
  private static boolean isInsideStringLiteral(@NotNull PsiFile file, int caretOffset) {
    return file.findElementAt(caretOffset) instanceof SqlStringTokenElement;
  }
}
