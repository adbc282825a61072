/*
 * Root result element with protocol and value attributes plus a body; the reader treats value
 * "success" as overall success.
 */
package com.jetbrains.rider.ea.v4

import com.thoughtworks.xstream.annotations.XStreamAlias
import com.thoughtworks.xstream.annotations.XStreamAsAttribute

@XStreamAlias("result")
class ResponseResult {
    @XStreamAsAttribute
    @XStreamAlias("protocol")
    var protocol: String = ""

    @XStreamAsAttribute
    @XStreamAlias("value")
    var value: String = ""

    @XStreamAlias("body")
    var body: ResponseResultBody = ResponseResultBody()
}
