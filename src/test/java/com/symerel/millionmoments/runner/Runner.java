/*
 * Entry point with two roles, chosen by runner.child. The first JVM forks a java process with the
 * shared options and its own class path, pipes standard input to it and exits with its code. The
 * child turns its arguments into runner.* properties and runs Host through JUnitCore. It prints
 * each failure as "runner failed:" plus the trace, and exits with 0 only when the session passed.
 */
package com.symerel.millionmoments.runner;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the app on Robolectric as its host, reading one command a line from standard input.
 * Arguments: [picture folder] [product package name (ProductType), default com.symerel.millionmoments]
 * [latest=VERSION, the version the update-info stand-in reports] [locale=QUALIFIER, e.g. ja-rJP]
 * [storage=DIR, a folder that keeps the phone's storage across runs].
 * Started by exec:java, it forks its own JVM, so that the stand-ins' host names (stubs/hosts) and trust
 * store apply from the start; standard input is handed on to it.
 */
public final class Runner {
  private Runner() {
  }

  public static void main(String[] args) throws Exception {
    if (System.getProperty("runner.child") == null) {
      // System.exit ends the parent here, so the parsing below runs only in the child.
      System.exit(fork(args));
    }
    for (String arg : args) {
      if (arg.startsWith("latest=")) {
        System.setProperty("runner.latest", arg.substring("latest=".length()));
      } else if (arg.startsWith("storage=")) {
        File storage = new File(arg.substring("storage=".length())).getAbsoluteFile();
        // The folder is kept when it was just made or is already a directory. The length test
        // rejects a bare storage=, whose empty path would resolve to the working directory.
        if (storage.mkdirs() || storage.isDirectory() && arg.length() > "storage=".length()) {
          System.setProperty("runner.storage", storage.getPath());
        }
      } else if (arg.startsWith("locale=")) {
        System.setProperty("runner.locale", arg.substring("locale=".length()));
      } else if (arg.startsWith(ProductRunner.MAIN_PACKAGE)) {
        System.setProperty("runner.product", arg);
      } else if (!arg.isEmpty()) {
        System.setProperty("runner.pictures", new File(arg).getAbsolutePath());
      }
    }
    Result result = new JUnitCore().run(Host.class);
    for (Failure failure : result.getFailures()) {
      System.out.println("runner failed: " + failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** The JVM options of the app's runs, shared with the tests' surefire argLine (pom.xml). */
  static List<String> jvmOptions() {
    List<String> options = new ArrayList<>();
    options.add("-Drobolectric.usePreinstrumentedJars=false");
    options.add("--add-opens");
    options.add("java.base/java.io=ALL-UNNAMED");
    options.add("-Djdk.net.hosts.file=" + System.getProperty("hosts.file", "stubs/hosts"));
    options.add("-Dstandins.address=" + System.getProperty("standins.address", "127.0.0.1"));
    options.add("-Djavax.net.ssl.trustStore=stubs/truststore.p12");
    options.add("-Djavax.net.ssl.trustStorePassword=standins");
    return options;
  }

  private static int fork(String[] args) throws Exception {
    List<String> command = new ArrayList<>();
    command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
    command.add("-Drunner.child=true");
    command.addAll(jvmOptions());
    command.add("-cp");
    command.add(classPath());
    command.add(Runner.class.getName());
    for (String arg : args) {
      command.add(arg);
    }
    Process child = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.INHERIT)
        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    // Copies standard input in chunks of up to 4096 bytes, flushing each so a typed command
    // arrives at once. End of input closes the child's stream, which ends Host's read loop.
    Thread input = new Thread(() -> {
      try (java.io.OutputStream to = child.getOutputStream()) {
        byte[] buffer = new byte[4096];
        for (int n; (n = System.in.read(buffer)) > 0; ) {
          to.write(buffer, 0, n);
          to.flush();
        }
      } catch (java.io.IOException e) {
        // the child has ended
      }
    });
    input.setDaemon(true);
    input.start();
    return child.waitFor();
  }

  private static String classPath() throws URISyntaxException {
    StringBuilder path = new StringBuilder();
    // Collects the URLs of every URLClassLoader up the chain, since a plugin class loader's URLs
    // need not be in java.class.path. When no such loader holds any URL, java.class.path is used.
    for (ClassLoader l = Runner.class.getClassLoader(); l != null; l = l.getParent()) {
      if (l instanceof URLClassLoader) {
        for (URL url : ((URLClassLoader) l).getURLs()) {
          path.append(path.length() > 0 ? File.pathSeparator : "").append(new File(url.toURI()).getPath());
        }
      }
    }
    return path.length() > 0 ? path.toString() : System.getProperty("java.class.path");
  }
}
