package com.jetbrains.cidr.radler.inspections

import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.diagnostic.Logger

internal val LOG = Logger.getInstance(RadInspectionsHost::class.java)

/** The backend's hint level: shown, but below weak warnings. */
val HINT_SEVERITY = HighlightSeverity("HINT", HighlightSeverity.INFORMATION.myVal + 1)

/** The backend's spelling inspections: spelling is the frontend's own spell checker's job. */
internal val myBackendTypoInspections = listOf("CommentTypo", "IdentifierTypo", "StringLiteralTypo")
