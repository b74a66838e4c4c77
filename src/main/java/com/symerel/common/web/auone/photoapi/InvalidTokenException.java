package com.symerel.common.web.auone.photoapi;

/**
 * Thrown while reading a photo API answer that rejects the access token; unchecked, because the
 * request steps declare no such exception.
 */
public final class InvalidTokenException extends RuntimeException {
}
