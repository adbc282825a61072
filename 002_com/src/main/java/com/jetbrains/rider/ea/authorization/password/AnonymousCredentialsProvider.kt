/*
 * Supplies credentials that name no account, so reports go out anonymously.
 */
package com.jetbrains.rider.ea.authorization.password

import com.jetbrains.rider.ea.authorization.CredentialsState
import com.jetbrains.rider.ea.authorization.ICredentialsProvider
import javax.xml.stream.XMLStreamWriter

/** Reports sent anonymously: no account. */
class AnonymousCredentialsProvider : ICredentialsProvider<AnonymousCredentialsProvider.Anonymous> {
  object Anonymous : CredentialsState() {
    override fun writeToXml(xml: XMLStreamWriter) {
      // Emits an empty Credentials element whose xsi:type attribute names the anonymous kind;
      // nothing is nested inside it.
      xml.writeEmptyElement("Credentials")
      xml.writeAttribute("xsi:type", "AnonymousCredentials")
    }
  }

  override suspend fun login(): Anonymous = Anonymous
}
