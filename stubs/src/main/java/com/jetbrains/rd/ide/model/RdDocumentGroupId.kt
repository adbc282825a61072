// Stand-in for the backend protocol's group id of the commands of one document, written like the generated structs.
package com.jetbrains.rd.ide.model

data class RdDocumentGroupId(val documentId: RdDocumentId) : RdCommandGroupId()
