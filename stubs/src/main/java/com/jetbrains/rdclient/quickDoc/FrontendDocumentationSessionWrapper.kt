// Stand-in for the thin client's wrapper of a backend quick documentation session, as the documentation UI keeps it.
package com.jetbrains.rdclient.quickDoc

class FrontendDocumentationSessionWrapper(val data: FrontendDocumentationSessionData)
