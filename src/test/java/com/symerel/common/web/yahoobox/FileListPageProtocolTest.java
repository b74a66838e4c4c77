/*
 * Feeds hand-built HTTP responses to FileListPageProtocol.handleResponse and checks how a listing
 * answer is sorted. A 503 is thrown as MaintenanceInfoPage. A 401 whose WWW-Authenticate header
 * reports an invalid, expired token comes back as a TokenRefreshRequest. A 200 carrying the
 * NOT_YBOX_USER detail is thrown as NotYboxUserException. A normal page returns either the
 * protocol for the next page or null once all available entries are read. Both tests share one
 * protocol started at offset 1, whose callback records each entry's Name in visited.
 */
package com.symerel.common.web.yahoobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.symerel.millionmoments.runner.ProductRunner;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules for a Yahoo! Box listing answer: maintenance, expired token, non-member, paging. */
@RunWith(ProductRunner.class)
public class FileListPageProtocolTest {
  private final List<String> visited = new ArrayList<>();
  /**
   * The callback appends in arrival order, so visited shows both the entries seen and their order
   * across pages.
   */
  private final FileListPageProtocol page = new FileListPageProtocol("root", 1, true, json -> visited.add(json.getString("Name")));

  private static HttpResponse response(int status, String json) {
    // The reason phrase is left empty. The body is set only when json is non-null, so a response
    // built with null has no entity at all.
    BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, "");
    if (json != null) {
      response.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
    }
    return response;
  }

  @Test
  public void maintenanceExpiredTokenAndNonMemberAreToldApart() {
    try {
      page.handleResponse(response(503, "<html>maintenance</html>"));
      fail("503 is the maintenance page");
    } catch (Exception e) {
      // The exception text is the assertion message, so a failure shows which exception actually
      // came out.
      assertTrue(String.valueOf(e), e instanceof MaintenanceInfoPage);
    }
    HttpResponse expired = response(401, "{}");
    expired.addHeader("WWW-Authenticate", "Bearer error=\"invalid_token\", error_description=\"expired token\"");
    assertTrue(page.handleResponse(expired) instanceof TokenRefreshRequest);
    try {
      page.handleResponse(response(200, "{\"Error\":{\"Detail\":\"NOT_YBOX_USER\"}}"));
      fail("not a Box user");
    } catch (Exception e) {
      assertTrue(String.valueOf(e), e instanceof NotYboxUserException);
    }
  }

  @Test
  public void pagingGoesOnUntilAllAvailableEntriesAreListed() {
    String first = "{\"ObjectList\":{\"TotalResultsReturned\":2,\"TotalResultsAvailable\":3,"
        + "\"Object\":[{\"Name\":\"a\"},{\"Name\":\"b\"}]}}";
    // Offset 1 plus the 2 entries returned gives 3, the offset the next page must start from.
    FileListPageProtocol next = (FileListPageProtocol) page.handleResponse(response(200, first));
    assertEquals(3, next.startOffset);
    String last = "{\"ObjectList\":{\"TotalResultsReturned\":1,\"TotalResultsAvailable\":3,\"Object\":[{\"Name\":\"c\"}]}}";
    // One more entry from offset 3 reaches the 3 available, so no further page is asked for and
    // the result is null.
    assertNull(next.handleResponse(response(200, last)));
    // The first page's entries come before the last page's, in the order of the JSON arrays.
    assertEquals(List.of("a", "b", "c"), visited);
  }
}
