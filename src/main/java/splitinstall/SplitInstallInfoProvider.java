/*
 * Keeps no state: construction only reads the context's package name, and loading the class
 * creates a Logger that is not kept.
 */
package splitinstall;

import android.content.Context;

import logging.Logger;

public final class SplitInstallInfoProvider {
  static {
    new Logger("SplitInstallInfoProvider");
  }

  public SplitInstallInfoProvider(Context context) {
    context.getPackageName();
  }
}
