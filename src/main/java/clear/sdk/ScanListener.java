package clear.sdk;

/** Told when a trash scan has its storage roots and starts walking them. */
public interface ScanListener {
    void onScanStart();
}
