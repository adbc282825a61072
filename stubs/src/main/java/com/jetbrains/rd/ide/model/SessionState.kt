// Stand-in for the IDE's rd model of a completion session's state on the backend: no items, or all of its items sent.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers

enum class SessionState {
    ReturnedNull,
    FullItemsPrepared;

    companion object {
        val marshaller = FrameworkMarshallers.enum<SessionState>()
    }
}
