package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.jetbrains.rider.RiderEnvironment

/** Whether the IDE runs on a TeamCity build agent (which sets TEAMCITY_VERSION). */
internal fun isUnderTeamCity(): Boolean = RiderEnvironment.isUnderTeamCity
