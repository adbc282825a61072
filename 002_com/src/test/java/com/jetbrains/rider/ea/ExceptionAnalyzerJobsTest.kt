/*
 * Decodes a protocol 4 analyzer answer with ExceptionAnalyzerResponseReaderV4.decodeResponse into
 * entries, a status and an HTML message. In the answer, an Action with Code 1 whose Key matches an
 * Issue becomes a DUPLICATE that carries that issue's URL. Code 0 with key RSRP-2 becomes a
 * NEW_ISSUE with no URL, since no Issue lists it. Code -1 becomes FAILED, with "Error: " and the
 * entity-decoded Text. The last Action, with an empty Key and Code 0, yields no entry.
 */
package com.jetbrains.rider.ea

import com.intellij.openapi.diagnostic.SubmittedReportInfo.SubmissionStatus
import com.jetbrains.rider.ea.v4.ExceptionAnalyzerResponseReaderV4
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class ExceptionAnalyzerJobsTest {
  @Test
  fun `the analyzer's answer is read as the issues the report made or matched, linked, and a broken answer as an error`() {
    val answer = """
      <result protocol="4" value="success"><body><ResponseBody><ActionResults>
        <ActionResult>
          <Issues><Issue><Key>RSRP-1</Key><Url>https://tracker.test/RSRP-1</Url><Guid>g1</Guid></Issue></Issues>
          <Actions><Action><Text/><Key>RSRP-1</Key><Code>1</Code></Action><Action><Text/><Key>RSRP-2</Key><Code>0</Code></Action>
            <Action><Text>no &lt;access&gt;</Text><Key/><Code>-1</Code></Action><Action><Text/><Key/><Code>0</Code></Action></Actions>
        </ActionResult>
      </ActionResults></ResponseBody></body></result>""".trimIndent()
    val result = ExceptionAnalyzerResponseReaderV4().decodeResponse(answer)
    assertEquals(listOf(
      ReportResultEntry("RSRP-1", "https://tracker.test/RSRP-1", "Matched an existing exception: RSRP-1", SubmissionStatus.DUPLICATE),
      ReportResultEntry("RSRP-2", null, "Created a new issue: RSRP-2", SubmissionStatus.NEW_ISSUE),
      ReportResultEntry(null, null, "Error: no <access>", SubmissionStatus.FAILED)), result.entries)
    assertEquals(ResponseStatus.SUCCESS, result.status)
    // Entries are joined with <br/>. A key that has a URL becomes a link, and the decoded text is
    // escaped again for HTML.
    assertEquals("<html>Matched an existing exception: <a href=\"https://tracker.test/RSRP-1\">RSRP-1</a><br/>" +
      "Created a new issue: RSRP-2<br/>Error: no &lt;access&gt;</html>", result.message)

    // The XML is cut off after <body>, so parsing fails. The failure becomes an ERROR status with
    // one entry, not a thrown exception.
    val broken = ExceptionAnalyzerResponseReaderV4().decodeResponse("<result value=\"success\"><body>")
    assertEquals(ResponseStatus.ERROR, broken.status)
    assertTrue(broken.entries.single().message.startsWith("Exception while parsing the response: "), broken.message)
  }
}
