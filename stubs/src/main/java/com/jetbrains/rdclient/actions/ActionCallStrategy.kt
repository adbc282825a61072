// Stand-in for the thin client's strategy of running an action: on the frontend, the backend, or one then the other.
package com.jetbrains.rdclient.actions

enum class ActionCallStrategy { FrontendOnly, BackendOnly, FrontendFirst, BackendFirst, FrontendSpeculativeWithBackendCheck }
