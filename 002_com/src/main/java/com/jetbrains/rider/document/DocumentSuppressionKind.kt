package com.jetbrains.rider.document

/**
 * Why a document's changes are held back from the backend ([FrontendDocumentSuppressor.suppressSendDocumentChanges]):
 * [Normal] suppression may be force-released, [Uninterpretable] only ends with its lifetime.
 */
enum class DocumentSuppressionKind {
  Normal,
  Uninterpretable
}
