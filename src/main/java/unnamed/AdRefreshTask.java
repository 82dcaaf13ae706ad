package unnamed;

/**
 * Lets refreshAds run on its own thread.
 */
final class AdRefreshTask
    implements Runnable {
  /**
   * Provides the run method
   *
   */
  public final void run() {
    AdManager.refreshAds();
  }
}
