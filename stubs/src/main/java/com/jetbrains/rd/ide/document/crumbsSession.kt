// Stand-in for the breadcrumbs' extension of a document model (generated): the document's crumbs session, which the
// frontend sets for each request and the backend answers in.
package com.jetbrains.rd.ide.document

import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.util.reactive.IProperty

val RdDocumentModel.crumbsSession: IProperty<CrumbSession?>
  get() = getOrCreateExtension("crumbsSession") { RdProperty<CrumbSession?>(null, CrumbSession.nullable()) }
