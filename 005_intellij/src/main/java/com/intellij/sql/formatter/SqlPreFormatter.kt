/*
 * Walks the PSI subtree under one element, letting a case pre-formatter handle leaves and
 * identifiers and a query pre-formatter handle SELECT clauses. Both helpers append edits to one
 * shared change list, and neither touches the document during the walk. process then sorts the
 * list and widens the requested range to cover the edits. It applies all edits in one bulk pass
 * and returns the widened range grown by the net length change.
 */
package com.intellij.sql.formatter

import com.intellij.database.Dbms
import com.intellij.injected.editor.DocumentWindow
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.PostprocessReformattingAspect
import com.intellij.psi.util.elementType
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.psi.IsExternal
import com.intellij.sql.psi.SqlCompositeElementTypes
import kotlin.math.max
import kotlin.math.min

class SqlPreFormatter(
    private val project: Project,
    private val document: Document,
    private val element: PsiElement,
    private val dbms: Dbms,
    settings: SqlCodeStyleSettings,
    allowResolving: Boolean
) {
    private val documentManager = PsiDocumentManager.getInstance(project)
    private val changes = ArrayList<Change>()

    /**
     * Only an injected-language document (DocumentWindow) has non-editable fragments; for an
     * ordinary document this stays null and is handed to the case pre-formatter as null.
     */
    private val readOnlyFragments = if (document is DocumentWindow)
        InjectedLanguageManager.getInstance(project).getNonEditableFragments(document)
    else
        null

    private val queryPreFormatter = SqlQueryPreFormatter(settings, changes)
    private val casePreFormatter = SqlCasePreFormatter(dbms, settings, document, allowResolving, readOnlyFragments, changes)

    fun process(range: TextRange): TextRange {
        // With post-process reformatting disabled, no edits are made and the caller's range comes
        // back unchanged.
        if (PostprocessReformattingAspect.getInstance(project).isDisabled) return range

        val pa = element.parent
        processRecursively(element, pa, pa?.parent, range)

        // fixRange reads the extremes from the first and last change, so the list must be in
        // Change's natural order first; lists of zero or one change need no sort.
        if (changes.size >= 2) changes.sort()

        // The range is widened before the edits are applied, because change offsets refer to the
        // text as it was before editing.
        val fixedRange = fixRange(range)

        performModificationInBulk(documentManager, document, changes)

        val delta = calculateDelta()
        // Example: inserting "AS " (+3) and deleting one comma (-1) gives a delta of 2, so a
        // widened range 8..25 grows to 8..27.
        return fixedRange.grown(delta)
    }

    private fun processRecursively(element: PsiElement, pa: PsiElement?, grandpa: PsiElement?, range: TextRange) {
        val elementTextRange = element.textRange
        // An empty element or one outside the range is skipped along with its whole subtree;
        // intersectsStrict means merely touching the range boundary does not count.
        if (elementTextRange.isEmpty || !elementTextRange.intersectsStrict(range)) return
        if (element is IsExternal && dbms.isPostgres) return

        val elementType = element.elementType
        val isIdentifier = elementType === SqlCompositeElementTypes.SQL_IDENTIFIER
        var child = element.firstChild
        // Leaves and identifiers go to the case pre-formatter, and an identifier's children are
        // never visited, so it is handled as one unit.
        if (child == null || isIdentifier) {
            casePreFormatter.processElement(element, pa, grandpa)
        }
        else {
            if (elementType === SqlCompositeElementTypes.SQL_SELECT_CLAUSE) queryPreFormatter.processQuery(element)
        }
        while (child != null && !isIdentifier) {
            // Recursion shifts the ancestor window: this element becomes the child's parent and
            // its parent becomes the grandparent.
            processRecursively(child, element, pa, range)
            child = child.nextSibling
        }
    }

    private fun fixRange(range: TextRange): TextRange {
        var start = range.startOffset
        var end = range.endOffset

        val n = changes.size

        if (n > 0) {
            // Example: range 10..20 with sorted changes starting at 8 and the last ending at 25
            // becomes 8..25.
            start = min(start, changes[0].from)
            end = max(end, changes[n - 1].till)
        }
        return TextRange(start, end)
    }

    private fun calculateDelta() = changes.fold(0) { delta, change -> delta + change.delta() }
}
