package com.jetbrains.rider.ea.v4

import com.thoughtworks.xstream.annotations.XStreamAlias

/**
 * The answer's content: its errors and the results of the report's actions.
 */
@XStreamAlias("ResponseBody")
class ResponseBody {
    @XStreamAlias("Errors")
    var errors: List<String>? = null
    @XStreamAlias("ActionResults")
    var actionResults: List<ActionResult>? = null
}
