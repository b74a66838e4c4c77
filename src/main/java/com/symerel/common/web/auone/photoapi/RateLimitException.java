package com.symerel.common.web.auone.photoapi;

/**
 * Thrown while reading a photo API answer that refuses a request for too many calls in a short
 * time; unchecked, because the request steps declare no such exception.
 */
public final class RateLimitException extends RuntimeException {
}
