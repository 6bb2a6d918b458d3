package clear.sdk;

/** What one scanner reports to the task that runs it. */
public interface ScanCallback {
    void onStart();

    void onItemFound(CacheRecord item);

    void onStatus(int status);

    void onProgress(int progress, int total, String desc);

    void onEnd(int itemCount);
}
