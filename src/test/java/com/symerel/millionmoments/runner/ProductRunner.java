/*
 * Extends RobolectricTestRunner so that a test class can run the app as a product package. The
 * constructor takes the package from @Product or runner.product. getBuildSystemApiProperties then
 * swaps in resources rebuilt by aapt under that name, and the class loader config gives each
 * product its own sandbox. beforeTest can move external storage to runner.storage before each test
 * starts.
 */
package com.symerel.millionmoments.runner;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Properties;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the app installed under one product's package name (ProductType): the resources are
 * packaged again by aapt with --rename-manifest-package, while R keeps the main package.
 */
public class ProductRunner extends RobolectricTestRunner {
  public static final String MAIN_PACKAGE = "com.symerel.millionmoments";

  /** The product package a test class runs as; without it, the system property runner.product or SDNA. */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.TYPE)
  public @interface Product {
    String value();
  }

  private final String product;

  public ProductRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
    Product p = testClass.getAnnotation(Product.class);
    // With neither the annotation nor the property, this is MAIN_PACKAGE, and
    // getBuildSystemApiProperties leaves Robolectric's resources unchanged.
    product = p != null ? p.value() : System.getProperty("runner.product", MAIN_PACKAGE);
  }

  /** With the start's storage=DIR the phone's storage is that folder, so it outlives the run (before the app takes its paths). */
  @Override
  protected void beforeTest(org.robolectric.internal.bytecode.Sandbox sandbox, FrameworkMethod method,
      java.lang.reflect.Method bootstrapped) throws Throwable {
    String storage = System.getProperty("runner.storage", "");
    if (!storage.isEmpty()) {
      // Goes by reflection through the sandbox's own copy of ShadowEnvironment, since the app
      // inside the sandbox sees that copy, not the runner's. It runs before super.beforeTest.
      sandbox.bootstrappedClass(org.robolectric.shadows.ShadowEnvironment.class)
          .getMethod("setExternalStorageDirectory", java.nio.file.Path.class).invoke(null, new File(storage).toPath());
    }
    super.beforeTest(sandbox, method, bootstrapped);
  }

  /** The served httpclient is used as it is, not android-all's older copy of org.apache.http. */
  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("org.apache.http")
        .doNotAcquireClass(product + ".Sandbox") // no such class: only gives each product its own sandbox (statics)
        .build();
  }

  @Override
  protected Properties getBuildSystemApiProperties() {
    Properties properties = new Properties();
    properties.putAll(super.getBuildSystemApiProperties());
    if (product.equals(MAIN_PACKAGE)) {
      return properties;
    }
    File main = new File(properties.getProperty("android_resource_apk"));
    // For product P, the file is resources-P.ap_, placed in the folder of the main resource apk.
    File apk = new File(main.getParentFile(), "resources-" + product + ".ap_");
    // A missing file has lastModified 0, so the first run for a product always builds it.
    if (apk.lastModified() < main.lastModified()) { // made again after each build of the resources
      try {
        // The src/main paths are relative, so the run must start in the module folder. aapt's
        // output shares this process's console.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "--rename-manifest-package", product,
            "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", "-A", "src/main/assets",
            "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
            .inheritIO().start();
        if (aapt.waitFor() != 0) {
          throw new IllegalStateException("aapt failed for " + product);
        }
      } catch (IOException | InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
    properties.setProperty("android_resource_apk", apk.getAbsolutePath());
    properties.setProperty("android_custom_package", MAIN_PACKAGE);
    return properties;
  }
}
