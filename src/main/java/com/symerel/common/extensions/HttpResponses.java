package com.symerel.common.extensions;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

import com.symerel.common.lang.collect.StreamReader;

/**
 * Convenience methods for dealing with http responses.
 *
 */
public final class HttpResponses {

  /**
   * Passes the response's content stream to the reader, closes the stream and then consumes the entity.
   *
   * Always returns null. Exceptions, including checked ones, are passed on unchanged.
   */
  public final static <T> T handleContent(final HttpResponse response, StreamReader<T> reader) {
    try {
      // The assert only runs when assertions are enabled; otherwise a null reader fails with
      // NullPointerException on read.
      assert reader != null; // maybe make it a method so we don't have to care so much
      final HttpEntity entity = response.getEntity();
      try {
        InputStream in = entity.getContent();
        reader.read(in);
        // If read throws, the stream is not closed here, but consumeContent in the finally block
        // still runs.
        in.close();
      } catch (IllegalStateException e) {
        throw new AssertionError(e); // they screwed up, we fucked up.
      } finally {
        // consume the entity so there are no connection issues with subsequent ops.
        entity.consumeContent();
      }
      return null;
    } catch (Throwable e) {
      // Rethrows checked exceptions such as IOException without declaring them, so callers must
      // catch Throwable or a specific type to handle them.
      throw sneakyThrow(e);
    }
  }

  /** Reads the response body as a string and consumes the entity. */
  public final static String toStringBody(final HttpResponse response) {
    final HttpEntity entity = response.getEntity();
    try {
      String ret;
      try {
        // Without a charset, EntityUtils uses the entity's declared charset or falls back to
        // ISO-8859-1.
        ret = EntityUtils.toString(entity);
        assert ret != null;
      } catch (ParseException e) {
        throw new AssertionError(e); // they screwed up, we fucked up.
      } catch (IOException e) {
        throw sneakyThrow(e);
      }
      return ret;
    } finally {
      // if you don't consume the content, the connection is lost.
      try {
        entity.consumeContent();
      } catch (IOException e) {
        // An exception thrown here replaces any exception that was already leaving the try block.
        throw new AssertionError(e);
      }
    }
  }

  /** Reads the response body as a string in the given charset and consumes the entity; I/O errors are passed on unchanged. */
  public final static String toStringWithCharset(final HttpResponse response, String charSet) {
    try {
      final HttpEntity entity = response.getEntity();
      String ret;
      try {
        ret = EntityUtils.toString(entity, charSet);
        assert ret != null;
      } catch (ParseException e) {
        throw new AssertionError(e); // they screwed up, we fucked up.
      } finally {
        // if you don't consume the content, the connection is lost.
        entity.consumeContent();
      }
      return ret;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /** Rethrows any throwable, checked or not, without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because of erasure the cast is unchecked, and the return type lets callers write "throw
    // sneakyThrow(e)" so the compiler sees the method end.
    throw (T) thrown;
  }

}
