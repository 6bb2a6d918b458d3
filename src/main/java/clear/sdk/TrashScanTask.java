/*
 * Runs one trash scan made of an app and system cache scan, a path scan, an all-disk scan and an
 * optional special rule scan on its own thread. startScan loads configuration, starts the scanners
 * in initScanners, records the result, tears down, then runs cleanup and a marker-file statistic.
 * The path scan's results are handed to the all-disk scan, which is resumed only after
 * pathScan.run returns. All scanners send found items and progress through callbacks that share
 * progressLock, and the reported progress is their weighted sum.
 */
package clear.sdk;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.xxx.bbb.i.plugins.IStatistician;
import com.xxx.bbb.utils.OpLog;
import com.xxx.bbb.utils.StorageDeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrashScanTask extends ScanTaskBase {

	/**
	 * Denominator handed to the reporter. reportProgress caps the sum at 950, so progress reported
	 * during scanning stays below this total.
	 */
	private volatile int maxProgress = 1000;
	/**
	 * Each scanner's share of the progress: app cache 0..200, disk scan 0..400, all-disk 0..400.
	 * They are written under progressLock and summed in reportProgress.
	 */
	private int appCacheProgress, diskScanProgress, allDiskProgress;
	/**
	 * Guards the progress shares and item reporting, because callbacks from different scanners and
	 * the special-scan thread can arrive at once.
	 */
	private final Object progressLock = new Object();
	private List<StorageDeviceUtils.StorageDevice> storageDevices;
	private AppSystemCacheScan appSystemCacheScan = null;
	private ScanListener listener = null;
	private RuleTable specialScan = null;
	private PathScanTask pathScan = null;
	private AllDiskScan allDiskScan = null;
	private ArrayList<String> scanRoots;
	private List<String> excludedPaths;
	private CacheManager cacheConfig;
	private ScanRules scanRules;

	public TrashScanTask(Context context) {
		super(context);
		tag = "cl";
	}

	public void setListener(ScanListener listener) {
		this.listener = listener;
	}

	/**
	 * The result is 0 when cancelled and 1 otherwise. The cleanup after finishScan runs in both
	 * cases.
	 */
	public void startScan() {
		long startTime = System.currentTimeMillis();
		OpLog.log(1, this.tag, "scan start " + Build.VERSION.SDK_INT, "clear_sdk_trash_clear");
		// ScanFlags.enabled is static and is recomputed from the context at the start of every
		// scan.
		ScanFlags.enabled = ScanFlags.isEnabled(this.context);
		if (ScanFlags.enabled) {
			ScanFlags.start();
			ScanFlags.stop();
		}
		prepare();

		initResources();
		initScanners();
		setResult(isCancelled() ? 0 : 1);
		finishScan();
		long endTime = System.currentTimeMillis();
		long useTime = endTime - startTime;
		OpLog.log(1, this.tag, "scan end time:" + useTime, "clear_sdk_trash_clear");

		new TrashCleaner(this.context).clean(null, null, false);
		PluginManager.enableStats(true);
		PluginManager.enableCache(true);
		if (FileUtil.isSdCardAvailable(this.context)) {
			TrashHelper.cleanup(this.context);
			CacheFileUtil.clearCache(this.context);
		}
		// Stops at the first root containing the marker file, so the statistic is logged at most
		// once per scan.
		if (scanRoots != null) {
			Iterator<String> it = scanRoots.iterator();
			while (it.hasNext()) {
				String root = it.next();
				File markerFile = new File(root + File.separator + DeviceInfoUtil.MARKER_FILE);
				if (markerFile.exists()) {
					IStatistician statistician = PluginManager.getInstance().getStatistician();
					if (statistician != null) {
						statistician.log(5, 1);
					}
					break;
				}
			}
		}
	}

	/**
	 * startTime2 marks when the cache scan started and is the origin of the 40 s wait below.
	 * startTime is reset before each phase and only feeds the timing logs.
	 */
	private void initScanners() {//扫描
		long startTime = 0, endTime = 0;
		startTime = System.currentTimeMillis();
		long startTime2 = startTime;
		this.appSystemCacheScan = new AppSystemCacheScan(this.context, this.cacheConfig, this.scanRules);//缓存扫描
		this.appSystemCacheScan.init(this.scanParams, this.scanTypes, this.appCacheCallback);
		this.appSystemCacheScan.setExcluded(this.excludedPaths);
		this.appSystemCacheScan.start();
		endTime = System.currentTimeMillis();
		long useTime = endTime - startTime2;
		OpLog.log(1, this.tag, "AppSystemCache scan init time:" + useTime, "clear_sdk_trash_clear");
		startTime = System.currentTimeMillis();
		this.resultStore.cachedRoots = null;
		this.scanRoots = this.resultStore.getRoots();
		this.storageDevices = StorageDeviceUtils.getAllStorageDeviceList(this.context, false);
		if (this.listener != null) {
			this.listener.onScanStart();
		}
		final ScanSession session = new ScanSession(this.context);
		// Starts before the path scan and shares its session and roots. Where the special scan is
		// enabled, it runs alongside the other scanners.
		startSpecialScan(session, this.scanRoots);
		this.pathScan = new PathScanTask(this.context, this.cacheConfig, this.scanRules);
		this.pathScan.setListener(this.listener);
		this.pathScan.init(this.scanParams, this.scanTypes, this.diskScanCallback);
		this.pathScan.setup(this.storageDevices, this.scanRoots, this.excludedPaths, session);
		this.pathScan.start();
		endTime = System.currentTimeMillis();
		useTime = endTime - startTime;
		OpLog.log(1, this.tag, "PathScanTask init time:" + useTime, "clear_sdk_trash_clear");
		startTime = System.currentTimeMillis();
		this.allDiskScan = new AllDiskScan(this.context);
		this.allDiskScan.init(this.scanParams, this.scanTypes, this.allDiskCallback);
		// The all-disk scan receives the path scan's results before either has run, so it can work
		// from what the path scan collects.
		this.allDiskScan.setup(this.storageDevices, this.scanRoots, this.pathScan.getResults(), this.pathScan.results,
				this.scanRules);
		this.allDiskScan.setResultStore(this.resultStore);
		this.allDiskScan.start();
		this.pathScan.setAllDiskScan(this.allDiskScan);
		// If cancelled here, the path scan never runs, and the all-disk resume, the wait and the
		// step reports are all skipped.
		if (!isCancelled()) {
			endTime = System.currentTimeMillis();
			useTime = endTime - startTime;
			OpLog.log(1, this.tag, "AllDiskScan init time:" + useTime, "clear_sdk_trash_clear");
			startTime = System.currentTimeMillis();
			// Runs the path scan on this thread; control returns only after it ends.
			this.pathScan.run();
			if (isScanEnabled(this.scanTypes, 323/* 0x143 */)) {
				this.reporter.reportStep(323/* 0x143 */);
			}
			if (isScanEnabled(this.scanTypes, 33/* 0x21 */)) {
				this.reporter.reportStep(33/* 0x21 */);
			}
			endTime = System.currentTimeMillis();
			useTime = endTime - startTime;
			OpLog.log(1, this.tag, "PathScan time:" + useTime, "clear_sdk_trash_clear");
			startTime = System.currentTimeMillis();
			if (!isCancelled()) {
				this.allDiskScan.resume();
				if (isScanEnabled(this.scanTypes, 34/* 0x22 */)) {
					this.reporter.reportStep(34/* 0x22 */);
				}
				if (isScanEnabled(this.scanTypes, 35/* 0x23 */)) {
					this.reporter.reportStep(35/* 0x23 */);
				}
				if (isScanEnabled(this.scanTypes, 36/* 0x24 */)) {
					this.reporter.reportStep(36/* 0x24 */);
				}
				endTime = System.currentTimeMillis();
				useTime = endTime - startTime;
				OpLog.log(1, this.tag, "AllDiskScan time:" + useTime, "clear_sdk_trash_clear");
				// wait up to 40s for the app cache and special scans to finish
				while (!(((this.specialScan == null || this.specialScan.finished) && this.appSystemCacheScan.finished)
						|| System.currentTimeMillis() - startTime2 >= 40000)) {
					// A cancel returns at once without stopping the cache or special scan here;
					// release() stops whatever was created.
					if (isCancelled()) {
						return;
					}
					SystemClock.sleep(100);
				}
				// Logs a timeout when more than 40000 ms have passed since the cache scan was
				// started, not since the wait began.
				if (System.currentTimeMillis() - startTime2 > 40000) {
					OpLog.log(1, this.tag, "AppSystemCache scan timeout ", "clear_sdk_trash_clear");
				}
				// After a timeout, scanners that are still running are stopped or released before
				// step 32 is reported.
				if (!this.appSystemCacheScan.finished) {
					this.appSystemCacheScan.stop();
				}
				if (!(this.specialScan == null || this.specialScan.finished)) {
					this.specialScan.release();
				}
				if (isScanEnabled(this.scanTypes, 32/* 0x20 */)) {
					this.reporter.reportStep(32/* 0x20 */);
				}
			}
		}
	}

	/**
	 * Builds and runs the RuleTable scan on a background thread. Because specialScan is assigned
	 * on this thread, it can still be null when other code reads it, and those readers check for
	 * null.
	 */
	class SpecialScanRunnable implements Runnable {
		private final ArrayList roots;
		private final ScanSession session;

		/**
		 * Forwards only found items. Start, status, progress and end are ignored, so the special
		 * scan adds nothing to the progress value.
		 */
		class SpecialScanCallback implements ScanCallback {
			SpecialScanCallback() {
			}

			public void onStart() {
			}

			public void onItemFound(CacheRecord item) {
				TrashScanTask.this.onItemFound(item);
			}

			public void onStatus(int status) {
			}

			public void onProgress(int progress, int max, String status) {
			}

			public void onEnd(int itemCount) {
			}
		}

		SpecialScanRunnable(ScanSession scanSession, ArrayList arrayList) {
			this.session = scanSession;
			this.roots = arrayList;
		}

		public void run() {
			// The RuleTable gets the session and roots shared with the path scan, plus the cache
			// config and rules loaded by initResources.
			TrashScanTask.this.specialScan = new RuleTable(TrashScanTask.this.context, this.session, this.roots);
			TrashScanTask.this.specialScan.init(TrashScanTask.this.cacheConfig, TrashScanTask.this.scanRules);
			TrashScanTask.this.specialScan.start(-1, null, new SpecialScanCallback());
			long startTime = System.currentTimeMillis();
			OpLog.log(1, TrashScanTask.this.tag, "Special scan start", "clear_sdk_trash_clear");
			TrashScanTask.this.specialScan.scan();
			long endTime = System.currentTimeMillis();
			long useTime = endTime - startTime;
			OpLog.log(1, TrashScanTask.this.tag, "Special scan time:" + useTime, "clear_sdk_trash_clear");
		}
	}

	private void startSpecialScan(ScanSession session, ArrayList<String> roots) {
		// Runs only when the plugin manager allows it and type 32 is enabled. A null scanTypes
		// enables every type.
		if (PluginManager.isSpecialScanEnabled() && isScanEnabled(this.scanTypes, 32/* 0x20 */)) {
			new Thread(new SpecialScanRunnable(session, roots)).start();
		}
	}

	/**
	 * Example: cache 200 + disk 400 + all-disk 380 = 980. That is capped to 950 and reported as
	 * 950 of 1000.
	 */
	private final void reportProgress(String desc) {
		int progress = (this.appCacheProgress + this.diskScanProgress) + this.allDiskProgress;
		if (progress > 950) {
			progress = 950;
		}
		this.reporter.reportProgress(progress, this.maxProgress, desc);
	}

	private final void onItemFound(CacheRecord item) {
		// Applying the cache state, finishing the item and reporting it happen under one lock, so
		// items from concurrent scanners are reported one at a time.
		synchronized (this.progressLock) {
			CacheManager.applyState(item, this.cacheConfig);
			item.finish();
			this.reporter.reportItem(item);
		}
	}

	class AppCacheCallback implements ScanCallback {
		/**
		 * Set in onStart and used only for the end-time log.
		 */
		long startTime;

		AppCacheCallback() {
			this.startTime = 0;
		}

		public void onStart() {
			this.startTime = System.currentTimeMillis();
			OpLog.log(1, TrashScanTask.this.tag, "AppSystemCache scan start", "clear_sdk_trash_clear");
		}

		public void onStatus(int status) {
		}

		public void onProgress(int progress, int total, String desc) {
			synchronized (TrashScanTask.this.progressLock) {
				if (total > 0) {
					// Scales to 0..200. Example: progress 30 of total 60 gives 100. A total of 0
					// leaves the old share unchanged but still reports.
					TrashScanTask.this.appCacheProgress = (progress * 200) / total;
				}
				TrashScanTask.this.reportProgress(desc);
			}
		}

		public void onItemFound(CacheRecord item) {
			TrashScanTask.this.onItemFound(item);
		}

		public void onEnd(int itemCount) {
			long endTime = System.currentTimeMillis();
			long useTime = endTime - this.startTime;
			OpLog.log(1, TrashScanTask.this.tag, "AppSystemCache scan end time:" + useTime, "clear_sdk_trash_clear");
			synchronized (TrashScanTask.this.progressLock) {
				// Sets the full share on end whatever the last reported progress was.
				TrashScanTask.this.appCacheProgress = 200;
			}
		}
	}

	private final ScanCallback appCacheCallback = new AppCacheCallback();

	class DiskScanCallback implements ScanCallback {
		DiskScanCallback() {
		}

		public void onStart() {
		}

		public void onStatus(int status) {
		}

		public void onProgress(int progress, int total, String desc) {
			synchronized (TrashScanTask.this.progressLock) {
				if (total > 0) {
					// Scales to 0..400. Example: 25 of 100 gives 100.
					TrashScanTask.this.diskScanProgress = (progress * 400) / total;
				}
				TrashScanTask.this.reportProgress(desc);
			}
		}

		public void onItemFound(CacheRecord item) {
			TrashScanTask.this.onItemFound(item);
		}

		public void onEnd(int itemCount) {
			synchronized (TrashScanTask.this.progressLock) {
				// The share is forced to its maximum of 400 when the path scan ends.
				TrashScanTask.this.diskScanProgress = 400;
			}
		}
	}

	private final ScanCallback diskScanCallback = new DiskScanCallback();

	class AllDiskCallback implements ScanCallback {
		AllDiskCallback() {
		}

		public void onStart() {
		}

		public void onStatus(int status) {
		}

		public void onProgress(int progress, int total, String desc) {
			synchronized (TrashScanTask.this.progressLock) {
				if (total > 0) {
					// Scales to 0..400, like the disk scan share.
					TrashScanTask.this.allDiskProgress = (progress * 400) / total;
				}
				TrashScanTask.this.reportProgress(desc);
			}
		}

		public void onItemFound(CacheRecord item) {
			TrashScanTask.this.onItemFound(item);
		}

		public void onEnd(int itemCount) {
			synchronized (TrashScanTask.this.progressLock) {
				TrashScanTask.this.allDiskProgress = 400;
			}
		}
	}

	private final ScanCallback allDiskCallback = new AllDiskCallback();

	@Override
	public void release() {
		// Stops or releases each scanner that has been created. Null checks cover a release before
		// or during initScanners.
		if (this.appSystemCacheScan != null) {
			this.appSystemCacheScan.stop();
		}
		if (this.pathScan != null) {
			this.pathScan.release();
		}
		if (this.allDiskScan != null) {
			this.allDiskScan.release();
		}
		// Copies specialScan into a local because the special-scan thread assigns the field.
		RuleTable special = this.specialScan;
		if (special != null) {
			special.release();
		}
		super.release();
	}

	/**
	 * Must run before initScanners, since the scanners are built with cacheConfig, scanRules and
	 * excludedPaths. Progress shares restart at 0 for each scan.
	 */
	private void initResources() {
		this.appCacheProgress = 0;
		this.diskScanProgress = 0;
		this.allDiskProgress = 0;
		this.cacheConfig = CacheManager.getInstance(this.context);
		this.cacheConfig.load();
		this.scanRules = new ScanRules(this.context);
		this.excludedPaths = AppListUtil.getExcludedPaths(this.context);
	}

	/**
	 * Returns true for any type when scanTypes is null. Type 32 in the list also enables 322.
	 * Example: {32} with 322 gives true, while {322} with 32 gives false.
	 */
	public static boolean isScanEnabled(int[] scanTypes, int type) {
		if (scanTypes == null) {
			return true;
		}
		for (int scanType : scanTypes) {
			if (scanType == type) {
				return true;
			}
			if (32 == scanType && 322 == type) {
				return true;
			}
		}
		return false;
	}

	private void finishScan() {
		// scanRules is set by initResources, which startScan always calls before this.
		this.scanRules.reset();
		if (this.allDiskScan != null) {
			this.allDiskScan.finish();
		}
		// Any exception while clearing the excluded list is ignored, for example
		// UnsupportedOperationException from an unmodifiable list. In that case the field keeps
		// its list.
		try {
			if (this.excludedPaths != null) {
				this.excludedPaths.clear();
				this.excludedPaths = null;
			}
		} catch (Exception e) {
		}
	}
}
