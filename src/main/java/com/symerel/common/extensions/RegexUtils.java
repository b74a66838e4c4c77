package com.symerel.common.extensions;

import java.util.regex.Pattern;

final class RegexUtils {

  static final Pattern compile(final String regex) {
    return Pattern.compile(regex);
  }

}
