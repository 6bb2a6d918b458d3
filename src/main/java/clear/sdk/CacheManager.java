/*
 * Keeps per-type lists of CacheRecord entries and persists them as semicolon-separated lines in
 * the file "o_c_u_w" under the app's files directory. getInstance hands out one shared instance
 * and rebuilds it from that file whenever the file's modification time differs from the one last
 * recorded. save merges records into listsByType through addItem, writes one line per enabled
 * record, drops disabled records, rewrites the file and records its timestamp. load() must run
 * before containsItem, applyState or matchesIgnoredPrefix can report matches, since it builds the
 * path lists they read. Prefixes and exact paths are held only in memory here.
 */
package clear.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CacheManager {

	private final Context context;
	/**
	 * Shared instance, replaced whenever getInstance sees the file change, so callers holding an
	 * older instance keep its stale state.
	 */
	private static CacheManager                  instance;
	/**
	 * Modification time of "o_c_u_w" when it was last read or written. A missing file gives 0 on
	 * both sides, so getInstance does not rebuild repeatedly.
	 */
	private static long                          cacheTimestamp;
	/**
	 * Source of truth for save: CacheRecord lists keyed by normalizeType, so records of types 33,
	 * 321 and 324 all share key 321.
	 */
	private SparseArray listsByType     = null;
	/**
	 * Stored lower-cased with Locale.US and allowed to hold duplicates.
	 */
	private List prefixes                  = null;
	private List exactPaths                = null;

	/**
	 * Path strings built only by load(); each stays null until load() runs.
	 */
	private List type321List               = null;
	private List type323List               = null;
	private List type34List                = null;
	private List type35List                = null;
	private List type33List                = null;
	private List type322List               = null;
	private List type361List               = null;
	private List type362List               = null;
	private List type363List               = null;
	private List type364List               = null;
	private List type365List               = null;
	private List type369List               = null;
	/**
	 * Path to preserved record, filled by loadList for types 321 and 33 so that containsItem can
	 * answer with that record's flag.
	 */
	private HashMap itemsByPath          = null;

	private final static String                  TAG                           = "eg";

	/**
	 * Reads the file at once, so a new instance already holds every persisted record.
	 */
	private CacheManager(Context context) {
		this.context = context;
		this.loadFromFile();
	}

	public static CacheManager getInstance(Context context) {
		synchronized (CacheManager.class) {

			if (instance == null)
				instance = new CacheManager(context);
			else {
				// The context passed on the first call is kept; later calls only use theirs to
				// locate the file.
				File cacheFile = new File(context.getFilesDir(), "o_c_u_w");
				long timestamp = cacheFile.lastModified();
				// reload when the stored file was changed since it was last read or written
				if (cacheTimestamp != timestamp)
					instance = new CacheManager(context);
			}

			return instance;
		}
	}

	public List getPrefixes() {
		return this.prefixes;
	}

	/**
	 * Empty or null input is ignored; a prefix added twice must be removed twice, since
	 * removePrefix drops one occurrence.
	 */
	public void addPrefix(String prefix) {
		if (TextUtils.isEmpty(prefix) == false){
			if (prefixes == null) prefixes = new ArrayList();
			prefixes.add(prefix.toLowerCase(Locale.US));
		}
	}

	public void addExactPath(String path){
		if (TextUtils.isEmpty(path) == false){
			if (exactPaths == null) exactPaths = new ArrayList();
			exactPaths.add(path.toLowerCase(Locale.US));
		}
	}

	public void removePrefix(String prefix) {
		if (TextUtils.isEmpty(prefix) == false && prefixes != null){
			prefixes.remove(prefix.toLowerCase(Locale.US));
		}
	}

	public void removeExactPath(String path) {
		if (TextUtils.isEmpty(path) == false && exactPaths != null){
			exactPaths.remove(path.toLowerCase(Locale.US));
		}
	}

	public final boolean matchesPrefix(String relativeFilePath) {
		if (this.prefixes != null && relativeFilePath != null) {
			// Input is lower-cased with the default locale while stored prefixes use Locale.US;
			// the first stored prefix that starts the path returns true.
			String lowerPath = relativeFilePath.toLowerCase();
			Iterator iterator = this.prefixes.iterator();

			String p;
			do {
				if (!iterator.hasNext()) {
					return false;
				}

				p = (String) iterator.next();
			} while (!lowerPath.startsWith(p));

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs an exact, case-insensitive match against the list; a null list or path gives false.
	 */
	public final boolean matchesExactPath(String relativeFilePath) {
		if (this.exactPaths != null && relativeFilePath != null) {
			String lowerPath = relativeFilePath.toLowerCase();

			return this.exactPaths.contains(lowerPath);


		} else {
			return false;
		}
	}


	/**
	 * Reads the type-34 paths built by load(), so it returns false until load() has run.
	 */
	public final boolean matchesIgnoredPrefix(String relativeFilePath) {
		if (this.type34List != null && relativeFilePath != null) {
			String lowerPath = relativeFilePath.toLowerCase();
			Iterator iterator = this.type34List.iterator();

			String p;
			do {
				if (!iterator.hasNext()) {
					return false;
				}

				p = (String) iterator.next();
			} while (!lowerPath.startsWith(p.toLowerCase()));

			return true;
		} else {
			return false;
		}
	}


	/**
	 * Type 32 concatenates eleven type lists into a fresh list. Any other type returns the list
	 * getListForType gives, which for types other than 321 and 33 is the stored list itself. The
	 * result is never null.
	 */
	public synchronized List getItems(int type) {
		List result;
		if (32 == type) {
			result = new ArrayList();
			this.addAllOfType(result, 32);
			this.addAllOfType(result, 321);
			this.addAllOfType(result, 323);
			this.addAllOfType(result, 322);
			this.addAllOfType(result, 36);
			this.addAllOfType(result, 361);
			this.addAllOfType(result, 362);
			this.addAllOfType(result, 363);
			this.addAllOfType(result, 364);
			this.addAllOfType(result, 365);
			this.addAllOfType(result, 369);
		} else {
			result = this.getListForType(type);
		}

		if (result != null && result.size() > 0) {
			result = this.filterInstalled(result);
		}

		if (result == null) {
			result = new ArrayList(0);
		}

		return result;
	}

	/**
	 * Drops a type-324 record only when its first package is non-empty and AccessChecker reports
	 * it inaccessible; records of other types pass unchanged.
	 */
	private List filterInstalled(List records) {
		Iterator iterator = records.iterator();

		while (iterator.hasNext()) {
			CacheRecord rec = (CacheRecord) iterator.next();
			if (rec.type == 324 && rec.packages != null && rec.packages.size() > 0 && !TextUtils.isEmpty((CharSequence) rec.packages.get(0))
					&& !AccessChecker.isAccessible(this.context, (String) rec.packages.get(0))) {
				iterator.remove();
			}
		}

		return records;
	}

	public synchronized void save(List newList) {
		if (newList != null) {
			// Iterates over a copy, so the caller's list is not touched while each record is
			// merged by its own type.
			Object toSave = new ArrayList(newList);

			CacheRecord pm;
			for (Iterator set = ((List) toSave).iterator(); set.hasNext(); this.addItem(pm.type, pm)) {
				pm = (CacheRecord) set.next();
			}

			PackageManager packageManager = this.context.getPackageManager();
			List entries = new ArrayList();
			List runningPrefixes = null;
			// Each stored list is visited under its normalized key, so listType differs from
			// record.type for types 33 and 324.
			int listsSize = this.listsByType == null ? 0 : this.listsByType.size();

			for (int i = 0; i < listsSize; ++i) {
				int listType = this.listsByType.keyAt(i);
				List list = (List) this.listsByType.valueAt(i);
				if (list != null) {
					for (int j = 0; j < list.size(); ++j) {
						CacheRecord record = (CacheRecord) list.get(j);

						// Disabled records get no line, which matches compact() dropping them just
						// before the write.
						if (record.enabled) {
							int type_int = record.type;

							String path;
							int enabled;
							shortEntry:
							{
								// The switch picks the line layout. Types 34 and 35 become
								// listType;;path;;enabled. Types 362 and 364 also keep the suffix.
								// Types 32, 33, 321, 323 and 324 get the full seven-field entry.
								// Types 322, 36, 361, 363, 365 and 369 jump to the short entry,
								// and any other type is skipped.
								switch (type_int) {
									case 34:
									case 35:
										path = listType + ";;" + record.path + ";;" + (record.enabled ? 1 : 0);
										entries.add(path);
										continue;
									case 321:
									case 323:
									case 324:
										break;
									case 322:
										break shortEntry;
									default:
										switch (type_int) {
											case 32:
											case 33:
												break;
											case 36:
												break shortEntry;
											default:
												switch (type_int) {
													case 361:
														break shortEntry;
													case 362:
													case 364:
														path = listType + ";;" + record.path + ";" + record.suffix + ";" + (record.enabled ? 1 : 0);
														entries.add(path);
														continue;
													case 363:
														break shortEntry;
													case 365:
														break shortEntry;
													case 369:
														break shortEntry;
													default:
														continue;
												}
										}
								}

								// full entry: type;packages;path;suffix;enabled;label;preserved
								String appName = "";
								String type = "";
								// Packages are joined with "+", for example [a, b] gives "a+b",
								// which loadFromFile splits back apart.
								if (record.packages != null) {
									Iterator iterator = record.packages.iterator();

									while (iterator.hasNext()) {
										String p = (String) iterator.next();
										type = type + "+" + p;
									}

									if (type.startsWith("+")) {
										type = type.substring(1);
									}
								}

								// A label from the package manager is used unless it is empty or
								// just repeats packageName, in which case the stored label is
								// written.
								if (record.type == 321 || record.type == 324 || record.type == 32) {
									appName = PackageNames.getLabel(record.packageName, packageManager);
								}

								if (TextUtils.isEmpty(appName)) {
									appName = record.label;
								} else {
									if (appName.equals(record.packageName)) {
										appName = record.label;
									}

									// The stored slot is replaced by a copy; if copying throws,
									// the record gets no line in the file.
									try {
										CacheRecord copy = record.copy();
										list.set(j, copy);
									} catch (CloneNotSupportedException e) {
										continue;
									}
								}

								if (appName == null) appName = "";
								// Only type 324 keeps its own number. A type-33 record under key
								// 321 is written as 321 and reloads as type 321.
								int entryType = record.type == 324 ? record.type : listType;
								enabled = record.enabled ? 1 : 0;
								path = entryType + ";" + type + ";" + record.path + ";" + record.suffix + ";" + enabled + ";" + appName + ";"
										+ (record.preserved ? 1 : 0);
								entries.add(path);
								if (record.path != null && record.packageName != null) {
									String lowerPath = record.path.toLowerCase(Locale.US);
									// A record whose lower-cased path lies under
									// android/data/<packageName>/cache adds its path, minus
									// CacheCleaner.PREFIX_LENGTH characters, to the list that is
									// cleaned after the write.
									if (lowerPath.startsWith("android/data/" + record.packageName + "/cache")) {
										if (runningPrefixes == null) {
											runningPrefixes = new ArrayList(2);
										}

										runningPrefixes.add(lowerPath.substring(CacheCleaner.PREFIX_LENGTH));
									}
								}
								continue;
							}

							// An empty path writes four separators, for example "322;;;;1", so
							// loadFromFile still finds five fields.
							path = !TextUtils.isEmpty(record.path) ? listType + ";;" + record.path + ";;" + (record.enabled ? 1 : 0) : listType + ";;;;" + (record.enabled ? 1 : 0);
							entries.add(path);
						}
					}
				}
			}

			this.compact();
			FileStore.write((new File(this.context.getFilesDir(), "o_c_u_w")).getAbsolutePath(), entries);
			// Records the timestamp of this instance's own write, so the next getInstance call
			// does not rebuild from it.
			cacheTimestamp = (new File(this.context.getFilesDir(), "o_c_u_w")).lastModified();
			if (runningPrefixes != null) {
				CacheCleaner.cleanPaths(this.context, runningPrefixes);
			}

		}
	}

	/**
	 * Every type is looked up by path, the key save() writes. An empty path is looked up as
	 * File.separator. A path that load() put into itemsByPath answers with the record's
	 * preserved flag instead of plain membership.
	 */
	public synchronized boolean containsItem(CacheRecord record) {
		String path = record.path;
		List list = null;
		// Types 321 and 324 read the list load() built for type 32, which also holds the type-33
		// paths. Types 32 and 36 match no case, so they always get false.
		switch (record.type) {
			case 321:
			case 324:
				list = this.type321List;
				break;
			case 322:
				list = this.type322List;
				break;
			case 323:
				list = this.type323List;
				break;
			case 33:
				list = this.type33List;
				break;
			case 34:
				list = this.type34List;
				break;
			case 35:
				list = this.type35List;
				break;
			case 361:
				list = this.type361List;
				break;
			case 362:
				list = this.type362List;
				break;
			case 363:
				list = this.type363List;
				break;
			case 364:
				list = this.type364List;
				break;
			case 365:
				list = this.type365List;
				break;
			case 369:
				list = this.type369List;
		}

		if (list == null) return false;

		if (TextUtils.isEmpty(path)) path = File.separator;
		boolean contains = list.contains(path);
		if (contains && this.itemsByPath != null && this.itemsByPath.containsKey(path)) {
			return record.preserved;
		}

		return contains;
	}

	/**
	 * A record with children takes its state from them. Each child's enabled flag is set by
	 * containsItem and then refreshed. The parent's allChildren is true only if every child's is.
	 */
	public static void applyState(CacheRecord record, CacheManager cacheManager) {
		if (record.children != null && record.children.size() > 0) {
			List children = new ArrayList(record.children);
			int count = 0;
			Iterator iterator = children.iterator();

			while (iterator.hasNext()) {
				CacheRecord child = (CacheRecord) iterator.next();
				child.enabled = cacheManager.containsItem(child);
				child.refresh();
				if (child.allChildren) {
					++count;
				}
			}

			record.allChildren = count == children.size();
		} else {
			record.enabled = cacheManager.containsItem(record);
			record.refresh();
			// Only sets the flag; a type-33 leaf with non-zero size keeps whatever allChildren it
			// had.
			if (33 == record.type && record.size == 0L) {
				record.allChildren = true;
			}
		}
	}

	/**
	 * Turns the records of getItems into their paths; only for types 321 and 33 does it also
	 * record preserved records in itemsByPath.
	 */
	private List loadList(int type) {
		List items = this.getItems(type);
		List pathList = null;
		if (items != null) {
			pathList = new ArrayList();
			Iterator iterator = items.iterator();

			while (iterator.hasNext()) {
				CacheRecord rec = (CacheRecord) iterator.next();
				((List) pathList).add(rec.path);
				if (type == 321 || type == 33) {
					boolean inCorpus = rec.preserved;
					if (inCorpus && this.itemsByPath != null) {
						this.itemsByPath.put(rec.path, rec);
					}
				}
			}
		}

		// getItems never returns null, so a list is always returned, as a copy.
		return pathList != null ? new ArrayList(pathList) : null;
	}

	/**
	 * Recreates itemsByPath first, because loadList adds to it.
	 */
	public synchronized void load() {
		this.itemsByPath = new HashMap();
		this.type321List = this.loadList(32);
		this.type323List = this.loadList(323);
		this.type34List = this.loadList(34);
		this.type35List = this.loadList(35);
		this.type33List = this.loadList(33);
		// Type-33 paths are appended to the type-32 path list and both fields then share that one
		// list object.
		if (this.type321List != null) {
			if (this.type33List != null) {
				this.type321List.addAll(this.type33List);
			}

			this.type33List = this.type321List;
		} else {
			this.type321List = this.type33List;
		}

		this.type322List = this.loadList(322);
		this.type361List = this.loadList(361);
		this.type362List = this.loadList(362);
		this.type363List = this.loadList(363);
		this.type364List = this.loadList(364);
		this.type365List = this.loadList(365);
		this.type369List = this.loadList(369);
	}

	private void addAllOfType(List list, int type) {
		List items = this.getListForType(type);
		if (items != null) {
			list.addAll(items);
		}

	}

	private List getListForType(int type) {
		List list = null;
		if (this.listsByType != null) {
			list = (List) this.listsByType.get(this.normalizeType(type));
		}

		// For types 321 and 33, a filtered copy replaces the stored list. A record counts as
		// reachable when it has no package list, an empty one, or at least one package
		// AccessChecker accepts.
		if ((type == 321 || type == 33) && list != null) {
			List filtered = new ArrayList(list);

			for (int index = filtered.size() - 1; index >= 0; --index) {
				CacheRecord rec = (CacheRecord) filtered.get(index);
				boolean preserved = rec.preserved;
				boolean inCorpus = false;
				ArrayList packages;
				if ((packages = rec.packages) != null) {
					Iterator iterator = packages.iterator();

					while (iterator.hasNext()) {
						String pkg = (String) iterator.next();
						inCorpus = AccessChecker.isAccessible(this.context, pkg);
						if (inCorpus) {
							break;
						}
					}

					if (packages.size() == 0) {
						inCorpus = true;
					}
				} else {
					inCorpus = true;
				}

				// Type 321 keeps unpreserved, reachable records. Type 33 keeps unreachable records
				// other than 324. For packages [a, b] where only b is accessible, the record stays
				// for 321 unless preserved, and leaves 33.
				if (type == 321) {
					if (preserved || !inCorpus) {
						filtered.remove(index);
					}
				} else if (type == 33 && (inCorpus || rec.type == 324)) {
					filtered.remove(index);
				}
			}

			list = filtered;
		}

		return list;
	}

	/**
	 * Runs only from the constructor, before the instance is shared.
	 */
	private synchronized void loadFromFile() {
		File file = new File(this.context.getFilesDir(), "o_c_u_w");
		List output = FileStore.read(file.getAbsolutePath());
		cacheTimestamp = file.lastModified();
		if (output != null) {

			String type_str;
			for (Iterator iterator = output.iterator(); iterator.hasNext(); ) {
				String line = (String) iterator.next();
				if (!TextUtils.isEmpty(line)) {
					// Lines with fewer than five fields are ignored. For example
					// "321;a+b;dir;x;1;Name;0" gives packages [a, b], path dir, suffix x, enabled,
					// label Name, not preserved.
					String[] values = line.split(";");
					if (values != null && values.length >= 5) {
						ArrayList list = null;
						type_str = values[1];
						if (!TextUtils.isEmpty(type_str)) {
							String[] pkgs = type_str.split("\\+");
							if (pkgs != null && pkgs.length > 0) {
								list = new ArrayList(pkgs.length);

								for (int index = 0; index < pkgs.length; ++index) {
									String p = pkgs[index];
									list.add(p);
								}
							}
						} else {
							list = new ArrayList();
						}

						CacheRecord rec = new CacheRecord();
						rec.packages = list;
						rec.path = values[2];
						rec.suffix = values[3];
						rec.enabled = this.parseInt(values[4]) == 1;
						int type = rec.type = this.parseInt(values[0]);
						if (values.length >= 6) {
							rec.label = values[5];
						}

						if (values.length >= 7) {
							rec.preserved = this.parseInt(values[6]) == 1;
						}

						// A first package equal to the marker string marks the record preserved
						// and is removed from the package list.
						if (rec.packages != null && rec.packages.size() > 0 && "~!other@#".equals(rec.packages.get(0))) {
							rec.preserved = true;
							rec.packages.remove(0);
						}

						if (TextUtils.isEmpty(rec.label) && rec.packages != null && rec.packages.size() > 0) {
							rec.label = rec.packageName;
						}
						this.addItem(type, rec);
					}
				}
			}

		}
	}

	/**
	 * Any unparsable or null value becomes -1, which addItem treats as "ignore this record".
	 */
	private int parseInt(String value) {
		int tmp_int = -1;

		try {
			tmp_int = Integer.valueOf(value).intValue();
		} catch (Exception e) {
		}

		return tmp_int;
	}

	/**
	 * Builds a new list and puts it under the normalized key, so lists handed out earlier are not
	 * changed. When an existing record has the same path and the incoming one is enabled, it is
	 * enabled and the incoming one is dropped. When the incoming one is disabled, the existing
	 * record is removed and the disabled one is appended, so compact() later drops that path.
	 */
	private void addItem(int type, CacheRecord record) {
		if (type != -1) {
			if (this.listsByType == null) {
				this.listsByType = new SparseArray();
			}

			List list = (List) this.listsByType.get(this.normalizeType(type));
			ArrayList newList;
			if (list == null) {
				newList = new ArrayList(8);
			} else {
				newList = new ArrayList(list);
			}

			boolean found = false;
			Iterator iter = newList.iterator();

			while (iter.hasNext()) {
				CacheRecord storedRec = (CacheRecord) iter.next();
				// Stored records with a null path never match, so they are never merged or
				// replaced.
				if (storedRec.path != null && storedRec.path.equals(record.path)) {
					if (record.enabled) {
						storedRec.enabled = record.enabled;
						found = true;
					} else {
						iter.remove();
					}
					break;
				}
			}

			if (!found) {
				newList.add(record);
			}

			this.listsByType.put(this.normalizeType(type), newList);
		}
	}

	/**
	 * Keys keep empty lists; only records with enabled false are removed.
	 */
	private void compact() {
		if (this.listsByType != null) {
			SparseArray clone = new SparseArray(this.listsByType.size());

			int index;
			int index1;
			for (index1 = 0; index1 < this.listsByType.size(); ++index1) {
				index = this.listsByType.keyAt(index1);
				Object value = this.listsByType.valueAt(index1);
				clone.append(index, value);
			}

			index1 = clone.size();

			for (index = 0; index < index1; ++index) {
				List records = (List) clone.valueAt(index);
				if (records != null) {
					List enabledRecords = new ArrayList(records.size());
					Iterator iterator = records.iterator();

					while (iterator.hasNext()) {
						CacheRecord rec = (CacheRecord) iterator.next();
						if (rec.enabled) {
							enabledRecords.add(rec);
						}
					}

					clone.put(clone.keyAt(index), enabledRecords);
				}
			}

			this.listsByType = clone;
		}

	}

	/**
	 * Folds types 33 and 324 into key 321, so all three share one list in listsByType.
	 */
	private int normalizeType(int type) {
		return type != 33 && type != 324 ? type : 321;
	}


}
