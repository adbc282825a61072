/*
 * Body element wrapper; the reader reaches errors and action results through body.body.
 */
package com.jetbrains.rider.ea.v4

import com.thoughtworks.xstream.annotations.XStreamAlias

@XStreamAlias("body")
class ResponseResultBody {
    @XStreamAlias("ResponseBody")
    var body: ResponseBody = ResponseBody()
}
