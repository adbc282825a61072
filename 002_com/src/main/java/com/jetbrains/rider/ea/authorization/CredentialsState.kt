package com.jetbrains.rider.ea.authorization

import javax.xml.stream.XMLStreamWriter

/** Who sends a report: written into the exception analyzer's request. */
abstract class CredentialsState {
  abstract fun writeToXml(xml: XMLStreamWriter)
}
