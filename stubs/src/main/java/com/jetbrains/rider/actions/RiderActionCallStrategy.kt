// Stand-in for the IDE's call strategy of a backend action, as a support policy gives it.
package com.jetbrains.rider.actions

enum class RiderActionCallStrategy { FRONTEND_ONLY, BACKEND_ONLY, FRONTEND_FIRST, BACKEND_FIRST }
