package com.jetbrains.rider.ea.v4

import com.thoughtworks.xstream.annotations.XStreamAlias

/**
 * The result of one action of a report: its errors, the issues it names and its actions.
 */
@XStreamAlias("ActionResult")
class ActionResult {
    @XStreamAlias("Errors")
    var errors: List<String>? = null
    @XStreamAlias("Issues")
    var issues: List<Issue>? = null
    @XStreamAlias("Actions")
    var actions: List<Action>? = null
}
