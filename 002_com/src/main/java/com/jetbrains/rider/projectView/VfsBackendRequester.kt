package com.jetbrains.rider.projectView

/** The requestor of a VFS change made on the backend's behalf: such a change is not sent back to the backend. */
interface VfsBackendRequester
