// Stand-in for the thin client's request of a typed key to the backend (the requests system that replaces Rider's
// typing sessions); only named by them here.
package com.jetbrains.rdclient.editorActions.cwm

class FrontendTypeKeyRequest(val char: Char)
