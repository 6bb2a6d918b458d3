/*
 * Keeps a local cache-description database in step with a cloud service, and fetches per-package
 * data from the same service. Each update method follows the same sequence. It opens CacheDb with
 * the fields set by initFields, collects the paths, ids or package names to query, and builds a
 * CloudMessages.Request whose header comes from buildBaseRequest. It encodes that request with
 * ProtoCodec, posts it through CloudClient to the address from getClientId, decodes the reply, and
 * writes accepted entries back with putCacheItem or putAppType, updateVersion and save. Server
 * cache entries pass through buildCacheItem, which logs empty descriptions to a temp file that the
 * next path update sends and then deletes. Results come back as a boolean plus the request's
 * errorCode, and every method that opens CacheDb closes it in a finally block.
 */
package clear.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xxx.bbb.i.plugins.IStatistician;
import com.xxx.bbb.utils.I18NUtils;
import com.xxx.bbb.utils.OpLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Holds only configuration fields between calls: each update method opens its own CacheDb and
 * closes it before returning.
 */
public class CacheDbUpdater
{
    // * 构造函数
    public CacheDbUpdater(Context context)
    {
        // m_context must be assigned before initFields runs, because initFields calls getFilesDir
        // on it to build its file paths.
        m_context = context;
        initFields();
    }

    // * 根据SD卡路径更新缓存数据库
    // * 返回值true表示成功
    // * 可通过extraInfos传入一些随请求发送的参数
    public boolean updateByPaths(UpdateRequest request)
    {
        // A null request has nowhere to store an errorCode, so the method can only return false.
        if (request == null)
            return false;

        // The version slot is zeroed first, so the caller sees 0 if opening the database fails or
        // an exception is thrown before it is read.
        if (request.dbVersion != null)
            request.dbVersion[0] = 0;
        CacheDb cacheDb = null;

        try
        {
            // * 打开数据库
            cacheDb = new CacheDb(m_context, dbFileName, dbKey);
            if (!cacheDb.open())
            {
                // -1000 is this method's code for local failures: database open, scan result,
                // encoding, and exceptions while hashing paths.
                request.errorCode = -1000;
                return false;
            }
            if (request.dbVersion != null)
            {
                request.dbVersion[0] = cacheDb.getVersion();
                // A stored version of 0 ends the call here with success: no scan and no server
                // request happen, and errorCode keeps its prior value (-1 by default). This
                // applies only when the caller supplied a dbVersion array; with dbVersion null the
                // update goes on whatever the stored version is.
                if (request.dbVersion[0] == 0)
                    return true;
            }

            // * 扫描SD卡
            PathCacheScanner scanner = new PathCacheScanner(m_context, pathListFileName, appTypeFilter);
            // A null result is treated as a failure below, and an empty set as nothing to do.
            TreeSet<String> pathList = scanner.scan(request.paths);

            // When enabled, package names from AccessChecker, lowercased and given a fixed prefix
            // by get360PkgNames, join the path set and are hashed and queried like paths. If the
            // scan returned null, the package set replaces it, so the null check below no longer
            // fails.
            if (ScanSettings.isScan360Enabled())
            {
                TreeSet<String> pkgNameList = get360PkgNames();
                if (pathList != null)
                    pathList.addAll(pkgNameList);
                else
                    pathList = pkgNameList;
            }

            if (pathList == null)
            {
                request.errorCode = -1000;
                return false;
            }
            // An empty set counts as success: no request is sent and no extra parameters are
            // collected.
            if (pathList.size() == 0)
                return true;
            // The map is created here so the three helpers below can add their tct_ keys. The same
            // map is turned into request params later and read again by reportSdcardUpdate after
            // the post.
            if (request.extraInfos == null)
                request.extraInfos = new HashMap<String, String>();
            appendSdcardInfo(cacheDb, pathList, scanner.getInternalPaths(), request.extraInfos);
            readEmptyDesc(request.extraInfos);
            appendRecycleInfo(request.extraInfos);

            // cacheIdList gathers ids of stored entries whose md5s match a scanned path.
            // resetExtInfoStrList gathers paths that one stored entry already covers completely,
            // and those paths are dropped from the query.
            TreeSet<Integer> cacheIdList = new TreeSet<Integer>();
            LinkedList<String> resetExtInfoStrList = new LinkedList<String>();
            for (String pathStr : pathList)
            {
                // The loop below assumes each element is a 16-byte md5 of one path segment. A null
                // list skips the path without error.
                List<byte[]> md5ExtInfos = FileUtil.hashPathSegments(pathStr);

                if (md5ExtInfos == null)
                    continue;
                // bs accumulates hashes in order, so after the k-th write data holds the first k
                // hashes. Every prefix of the path is probed: for a three-segment path the lookups
                // use 16, 32 and then 48 bytes.
                ByteArrayOutputStream bs = new ByteArrayOutputStream(512);
                try
                {
                    for (byte[] md5ExtInfo : md5ExtInfos)
                    {
                        bs.write(md5ExtInfo);

                        byte[] data = bs.toByteArray();
                        // 每个md5占16字节，全部写入后按完整列表查询
                        if (data.length == md5ExtInfos.size() * 16)
                        {
                            // Only the full-length key can yield several ids; findIdsByMd5s
                            // returns all of them. Shorter prefixes use findIdByMd5 and add at
                            // most one id each.
                            List<Integer> cacheIds = cacheDb.findIdsByMd5s(data);
                            if (cacheIds != null)
                            {
                                // A single match whose stored md5 list has exactly as many hashes
                                // as the path has segments means this whole path is already
                                // described, so the path is marked for removal. Its id is still
                                // added below and is sent with its version.
                                if (cacheIds.size() == 1)
                                {
                                    CacheRecords.CacheItem cacheItem = cacheDb.getCacheItem(cacheIds.get(0));
                                    if (cacheItem != null && cacheItem.md5s.size() * 16 == data.length)
                                        resetExtInfoStrList.add(pathStr);
                                }
                                for (Integer id : cacheIds)
                                {
                                    cacheIdList.add(id);
                                }
                            }
                        }
                        else
                        {
                            Integer cacheId = cacheDb.findIdByMd5(data);
                            if (cacheId != null)
                                cacheIdList.add(cacheId);
                        }
                    }
                }
                catch (Throwable e)
                {
                    // An error while hashing or looking up any one path aborts the whole update
                    // with -1000, not just that path. The outer finally still closes the database.
                    if (OpLog.sIsFullLog)
                        OpLog.log(2, "up", "[updateDB] update2:" + e, "clear_sdk_trash_clear");
                    request.errorCode = -1000;
                    return false;
                }
                finally
                {
                    try
                    {
                        // Closing a ByteArrayOutputStream has no effect; the empty catch only
                        // satisfies the declared IOException.
                        bs.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }

            // Removal waits until after the loop, since removing from pathList while iterating
            // over it would throw ConcurrentModificationException.
            for (String pathStr : resetExtInfoStrList)
            {
                pathList.remove(pathStr);
            }

            // * 请求服务器端
            CloudMessages.Request msgReq = new CloudMessages.Request();
            msgReq.header = buildBaseRequest();
            // The query mixes two kinds of PathItem: ones carrying only a path, for paths not
            // fully matched, and ones carrying only cacheId and version, for entries already
            // stored.
            msgReq.pathQuery = new CloudMessages.PathQuery();
            // 文件路径信息
            for (String pathStr : pathList)
            {
                CloudMessages.PathItem pathInfo = new CloudMessages.PathItem();
                pathInfo.path = pathStr;
                msgReq.pathQuery.paths.add(pathInfo);
            }
            // 加载已缓存的数据ID及版本
            for (Integer cacheId : cacheIdList)
            {
                // The ids come from lookups on this same open database, but getCacheItem may still
                // return null, and such ids are left out of the query.
                CacheRecords.CacheItem cacheItem = cacheDb.getCacheItem(cacheId);
                if (cacheItem == null)
                    continue;
                CloudMessages.PathItem pathInfo = new CloudMessages.PathItem();
                pathInfo.cacheId = cacheItem.id;
                pathInfo.version = cacheItem.version;
                msgReq.pathQuery.paths.add(pathInfo);
            }
            // 设置可选参数
            if (request.extraInfos != null)
            {
                for (Map.Entry<String, String> entry : request.extraInfos.entrySet())
                {
                    // Entries with an empty key or value are dropped; TextUtils.isEmpty treats
                    // null as empty.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue()))
                    {
                        CommonMessages.Param param = new CommonMessages.Param();
                        param.key = entry.getKey();
                        param.value = entry.getValue();
                        msgReq.pathQuery.params.add(param);
                    }
                }
            }
            msgReq.pathQuery.configHash = cacheDb.getConfigHash();

            byte[] paramBytes = ProtoCodec.encode(msgReq);
            if (paramBytes == null)
            {
                // A null encoding is a local failure, so it gets -1000 like the other local
                // errors.
                request.errorCode = -1000;
                return false;
            }
            // * 连接并获取结果
            // 发送请求&等待响应
            String url = getClientId();
            // The string from getClientId is the address given to CloudClient.post, and the same
            // string is written into the connect and disconnect log lines.
            OpLog.logForNet(1, "up", url, "connect for cache db update by sdcard paths", "clear_sdk_net");
            CloudClient.Transport.Result response = CloudClient.post(m_context, url, paramBytes, CloudClient.getConnectTimeout(), CloudClient.getReadTimeout());
            OpLog.logForNet(1, "up", url, "disconnect for cache db update by sdcard paths", "clear_sdk_net");
            // * 连接失败，返回失败
            if (response == null || response.code != 0)
            {
                // Transport failures map to -1001, except transport errorCode -10001, which maps
                // to -1002. Nothing has been written to the database at this point.
                request.errorCode = -1001;
                if (response != null && response.errorCode == -10001)
                    request.errorCode = -1002;
                return false;
            }

            // These three steps run right after a successful post and before the reply is decoded.
            // The sdcard info is marked reported, the empty-description log just sent is deleted,
            // and the recycle store is cleared. A later decode failure does not undo them.
            reportSdcardUpdate(request.extraInfos);
            deleteEmptyDescFile();

            releaseRecycleHandle();

            // * 解释及保存服务器结果
            CloudMessages.Response msgRsp = new CloudMessages.Response();
            if (!ProtoCodec.decode(msgRsp, response.data, 0, response.data.length))
            {
                // -1003 covers an undecodable reply, a non-zero status code and a failed save.
                request.errorCode = -1003;
                return false;
            }
            if (msgRsp.status == null || msgRsp.status.code != 0)
            {
                request.errorCode = -1003;
                return false;
            }
            boolean updated = false;
            // The puts below follow beginUpdate. save is reached only when something changed or
            // the stored version is 0; otherwise the method returns before updateVersion and save.
            cacheDb.beginUpdate();
            // A reply without pathResult skips every write and returns true.
            if (msgRsp.pathResult != null)
            {
                // 缓存数据
                for (CloudMessages.PathResultItem respItem : (List<CloudMessages.PathResultItem>) msgRsp.pathResult.items)
                {
                    for (CloudMessages.CacheEntry fileCache : (List<CloudMessages.CacheEntry>) respItem.caches)
                    {
                        // 空缓存项
                        if (fileCache.info == null)
                            continue;
                        CacheRecords.CacheItem oldCacheItem = cacheDb.getCacheItem(fileCache.info.id);
                        // 删除缓存
                        if (fileCache.info.opType == 1)
                        {
                            // opType 1 is a delete: putCacheItem with null removes the id, and it
                            // counts as a change only if the entry existed before.
                            if (oldCacheItem != null)
                                updated = true;
                            cacheDb.putCacheItem(fileCache.info.id, null);
                            continue;
                        }
                        // 保存缓存
                        CacheRecords.CacheItem cacheItem = buildCacheItem(fileCache);
                        if (cacheItem == null)
                        {
                            // buildCacheItem returns null for an empty description or an md5 that
                            // is not 16 bytes. The id is then removed from the database without
                            // setting updated.
                            cacheDb.putCacheItem(fileCache.info.id, null);
                            continue;
                        }
                        int cacheId = fileCache.info.id;
                        // An existing entry with the same version counts as unchanged, even though
                        // it is overwritten with the new data.
                        if (oldCacheItem == null || oldCacheItem.version != cacheItem.version)
                            updated = true;
                        cacheDb.putCacheItem(cacheId, cacheItem);
                    }
                }
                // 缓存垃圾扫描配置
                if (msgRsp.pathResult.trashConfig != null)
                {
                    CloudMessages.TrashConfig trashConfig = msgRsp.pathResult.trashConfig;
                    CacheRecords.TrashConfigItem cacheItem = new CacheRecords.TrashConfigItem();
                    cacheItem.version = trashConfig.version;
                    cacheItem.data = trashConfig.data;
                    cacheDb.putTrashConfig(cacheItem);
                    // Any trash config in the reply counts as a change, whatever its version.
                    updated = true;
                }

                if (request.params != null)
                {
                    // params is refilled only when the caller supplied a list, and only after a
                    // successful decode. On earlier returns it keeps its old contents.
                    request.params.clear();
                    request.params.addAll(msgRsp.pathResult.params);
                }
                // Nothing changed and a non-zero stored version: the method returns success with
                // errorCode 3 and skips updateVersion and save. With version 0 it saves even when
                // no entry changed.
                if (!updated && cacheDb.getVersion() != 0)
                {
                    if (updated)
                        return true;
                    else
                    {
                        request.errorCode = 3;
                        return true;
                    }
                }

                // updateVersion runs before save, so the saved database carries the new version.
                cacheDb.updateVersion();
                if (!cacheDb.save())
                {
                    request.errorCode = -1003;
                    return false;
                }
            }
            return true;
        }
        catch (Throwable e)
        {
            // Any other exception ends in false and leaves errorCode as it was, which is -1 unless
            // an earlier step set it.
            OpLog.log(1, "up", "update3:" + e, "clear_sdk_trash_clear");
        }
        finally
        {
            if (cacheDb != null)
                cacheDb.close();
        }
        return false;
    }

    // * 根据包名更新缓存数据库(含应用类型)
    // * 返回值true表示成功
    public boolean updateByPkgNames(PkgNameRequest request)
    {
        if (request == null)
            return false;
        // Zeroed first for the same reason as in updateByPaths: a failed open or an exception
        // leaves 0 in the slot.
        if (request.dbVersion != null)
            request.dbVersion[0] = 0;
        CacheDb cacheDb = null;
        try
        {
            cacheDb = new CacheDb(m_context, dbFileName, dbKey);
            if (!cacheDb.open())
            {
                request.errorCode = -1000;
                return false;
            }
            // Unlike updateByPaths, a version of 0 does not end the call here; later it forces a
            // save.
            if (request.dbVersion != null)
                request.dbVersion[0] = cacheDb.getVersion();

            // * 查询请求列表
            // 已有应用类型记录的包名单独请求
            LinkedList<String> needAppTypePkgNames = new LinkedList<String>();
            // Names that already have stored app types go into a second list. A null pkgNames
            // throws here, and the catch turns that into false.
            for (String pkgName : request.pkgNames)
            {
                List<?> appTypeList = cacheDb.getAppTypes(pkgName);
                if (appTypeList != null && appTypeList.size() > 0)
                {
                    needAppTypePkgNames.add(pkgName);
                }
            }
            for (String appTypePkgName : needAppTypePkgNames)
            {
                // The names are removed in a separate loop because pkgNames was being iterated.
                // This changes the caller's own set.
                request.pkgNames.remove(appTypePkgName);
            }
            // With both lists empty the method returns success without contacting the server.
            if (needAppTypePkgNames.size() == 0 && request.pkgNames.size() == 0)
                return true;

            HashMap<Integer, String> requestPkgNames = new HashMap<Integer, String>();
            // reqIds start at 1 and run on through both loops, so each query item gets a distinct
            // id, and requestPkgNames maps it back to its name when the reply is read. For
            // example, two names without app types get ids 1 and 2, and one known name then gets
            // 3.
            int reqId = 1;
            CloudMessages.Request msgReq = new CloudMessages.Request();
            msgReq.header = buildBaseRequest();

            // * 创建更新描述请求
            msgReq.pkgQuery = new CloudMessages.PkgQuery();
            msgReq.pkgQuery.items = new ArrayList<CloudMessages.PkgQueryItem>();
            for (String pkgName : request.pkgNames)
            {
                CloudMessages.PkgQueryItem queryReq = new CloudMessages.PkgQueryItem();
                queryReq.reqId = reqId;
                queryReq.pkgName = pkgName;
                queryReq.option = 0;
                // Names without stored app types use mask 16; the names already known use mask 0
                // in the next loop.
                queryReq.queryMask = 16L;
                msgReq.pkgQuery.items.add(queryReq);

                requestPkgNames.put(reqId, pkgName);
                ++reqId;
            }
            // 创建查询类型的缓存请求
            for (int i = 0; i < needAppTypePkgNames.size(); ++i)
            {
                String pkgName = needAppTypePkgNames.get(i);

                CloudMessages.PkgQueryItem queryReq = new CloudMessages.PkgQueryItem();
                queryReq.reqId = reqId;
                queryReq.pkgName = pkgName;
                queryReq.option = 0;
                queryReq.queryMask = 0L;
                msgReq.pkgQuery.items.add(queryReq);

                requestPkgNames.put(reqId, pkgName);
                ++reqId;
            }

            byte[] paramBytes = ProtoCodec.encode(msgReq);
            if (paramBytes == null)
            {
                request.errorCode = -1000;
                return false;
            }

            // * 连接及获取结果
            String url = getClientId();
            // 发送请求&等待响应
            OpLog.logForNet(1, "up", url, "connect for cache db update by pkgNames", "clear_sdk_net");
            CloudClient.Transport.Result response = CloudClient.post(m_context, url, paramBytes, CloudClient.getConnectTimeout(), CloudClient.getReadTimeout());
            OpLog.logForNet(1, "up", url, "disconnect for cache db update by pkgNames", "clear_sdk_net");
            // * 连接失败，返回失败
            if (response == null || response.code != 0)
            {
                // Same transport-error mapping as in updateByPaths: -1001, or -1002 for transport
                // errorCode -10001.
                request.errorCode = -1001;
                if (response != null && response.errorCode == -10001)
                    request.errorCode = -1002;
                return false;
            }

            // * 解释及保存服务器结果
            CloudMessages.Response msgRsp = new CloudMessages.Response();
            if (!ProtoCodec.decode(msgRsp, response.data, 0, response.data.length))
            {
                request.errorCode = -1003;
                return false;
            }
            if (msgRsp.status == null || msgRsp.status.code != 0)
            {
                request.errorCode = -1003;
                return false;
            }
            // 操作数据库
            boolean updated = false;
            // beginUpdate comes before any putAppType or putCacheItem in the loop below.
            cacheDb.beginUpdate();
            if (msgRsp.pkgResult != null && msgRsp.pkgResult.items != null)
            {
                // Set once any app_type is stored, and that alone forces updateVersion and save
                // later.
                boolean hasExtTypeResp = false;
                // 缓存数据
                for (CloudMessages.PkgResultItem rspReq : (List<CloudMessages.PkgResultItem>) msgRsp.pkgResult.items)
                {
                    // Items without ext params go straight to their cache results.
                    if (rspReq.ext == null || rspReq.ext.params == null)
                    {
                    }
                    else
                    {
                        for (CommonMessages.Param param : (List<CommonMessages.Param>) rspReq.ext.params)
                        {
                            // 更新app类型
                            if (param.key.equals("app_type"))
                            {
                                String pkgNameStr = requestPkgNames.get(rspReq.reqId);
                                // An unknown reqId stops reading this item's params, but its
                                // cacheResult below is still processed.
                                if (pkgNameStr == null)
                                    break; // rsp_id不正确
                                if (!hasExtTypeResp)
                                    hasExtTypeResp = true;
                                CacheRecords.AppTypeItem cacheAppTypeItem = new CacheRecords.AppTypeItem();
                                // A non-numeric value makes parseInt throw. The outer catch then
                                // returns false, and save is never called for the puts made so
                                // far.
                                cacheAppTypeItem.type = Integer.parseInt(param.value);
                                cacheDb.putAppType(pkgNameStr, cacheAppTypeItem);
                            }
                        }
                    }
                    // A null cacheResult only skips this item.
                    if (rspReq.cacheResult == null)
                        continue;
                    // 更新描述
                    for (CloudMessages.CacheEntry fileCache : (List<CloudMessages.CacheEntry>) rspReq.cacheResult.items)
                    {
                        // 空缓存项
                        if (fileCache.info == null)
                            continue;
                        CacheRecords.CacheItem oldCacheItem = cacheDb.getCacheItem(fileCache.info.id);
                        // 删除缓存
                        if (fileCache.info.opType == 1)
                        {
                            // Same delete rule as for paths: the id is removed, and this counts as
                            // a change only if an entry existed.
                            if (oldCacheItem != null)
                                updated = true;
                            cacheDb.putCacheItem(fileCache.info.id, null);
                            continue;
                        }
                        // 保存缓存
                        CacheRecords.CacheItem cacheItem = buildCacheItem(fileCache);
                        if (cacheItem == null)
                        {
                            // A rejected entry is removed from the database and does not count as
                            // a change.
                            cacheDb.putCacheItem(fileCache.info.id, null);
                            continue;
                        }
                        int cacheId = fileCache.info.id;
                        if (oldCacheItem == null || oldCacheItem.version != cacheItem.version)
                            updated = true;
                        cacheDb.putCacheItem(cacheId, cacheItem);
                    }
                }
                // A save happens when an entry changed, an app type was stored, or the stored
                // version is 0. Otherwise the method returns success with errorCode 3.
                if (updated || hasExtTypeResp || cacheDb.getVersion() == 0)
                {
                    cacheDb.updateVersion();
                    if (!cacheDb.save())
                    {
                        request.errorCode = -1003;
                        return false;
                    }
                    else
                    {
                        // 删除描述库记录文件
                        File dbFile = new File(speedPathFilePath);
                        // After a successful save, both speed-path files under getFilesDir are
                        // deleted. File.delete simply returns false if a file is absent.
                        dbFile.delete();

                        dbFile = new File(speedPathNewFilePath);
                        dbFile.delete();
                        return true;
                    }
                }
                else
                {
                    if (updated)
                        return true;
                    else
                    {
                        request.errorCode = 3;
                        return true;
                    }
                }
            }
            else
            {
                // A reply without pkgResult items returns false and leaves errorCode unchanged.
                return false;
            }
        }
        catch (Throwable e)
        {
            // Exceptions, including a non-numeric app_type, are logged only when full logging is
            // on, and they end in false.
            if (OpLog.sIsFullLog)
                OpLog.log(2, "up", "update1:" + e, "clear_sdk_trash_clear");
        }
        finally
        {
            if (cacheDb != null)
                cacheDb.close();
        }
        return false;
    }

    // 根据包名更新应用类型
    public boolean updateByAppTypes(TreeSet<String> unBuiltInPkgNames)
    {
        // Reports failures only through the boolean: this method has no request object and sets no
        // error code.
        CacheDb cacheDb = null;
        try
        {
            cacheDb = new CacheDb(m_context, dbFileName, dbKey);
            if (!cacheDb.open())
                return false;
            // The empty check comes after opening the database. A null set throws a
            // NullPointerException, which the catch below turns into false.
            if (unBuiltInPkgNames.size() == 0)
                return true;

            HashMap<Integer, String> requestPkgNames = new HashMap<Integer, String>();
            int reqId = 1;
            CloudMessages.Request msgReq = new CloudMessages.Request();
            msgReq.header = buildBaseRequest();

            // 创建查询类型的缓存请求
            msgReq.pkgQuery = new CloudMessages.PkgQuery();
            msgReq.pkgQuery.items = new ArrayList<CloudMessages.PkgQueryItem>();
            // Every name is queried with mask 0, with reqIds 1 to n in the set's sorted order.
            for (String pkgName : unBuiltInPkgNames)
            {
                CloudMessages.PkgQueryItem queryReq = new CloudMessages.PkgQueryItem();
                queryReq.reqId = reqId;
                queryReq.pkgName = pkgName;
                queryReq.option = 0;
                queryReq.queryMask = 0L;
                msgReq.pkgQuery.items.add(queryReq);

                requestPkgNames.put(reqId, pkgName);
                ++reqId;
            }

            byte[] paramBytes = ProtoCodec.encode(msgReq);
            if (paramBytes == null)
                return false;

            // * 连接及获取结果
            String url = getClientId();
            // 发送请求&等待响应
            OpLog.logForNet(1, "up", url, "connect for appType data update", "clear_sdk_net");
            CloudClient.Transport.Result response = CloudClient.post(m_context, url, paramBytes, CloudClient.getConnectTimeout(), CloudClient.getReadTimeout());
            OpLog.logForNet(1, "up", url, "disconnect for appType data update", "clear_sdk_net");
            // * 连接失败，返回失败
            if (response == null || response.code != 0)
                return false;

            // * 解释及保存服务器结果
            CloudMessages.Response msgRsp = new CloudMessages.Response();
            if (!ProtoCodec.decode(msgRsp, response.data, 0, response.data.length))
                return false;
            if (msgRsp.status == null || msgRsp.status.code != 0)
                return false;
            // 操作数据库
            boolean hasInfoToUpdate = false;
            if (msgRsp.pkgResult != null && msgRsp.pkgResult.items != null)
            {
                for (CloudMessages.PkgResultItem rspReq : (List<CloudMessages.PkgResultItem>) msgRsp.pkgResult.items)
                {
                    if (rspReq.ext != null && rspReq.ext.params != null)
                    {
                        for (CommonMessages.Param param : (List<CommonMessages.Param>) rspReq.ext.params)
                        {
                            // 更新app类型
                            if (param.key.equals("app_type"))
                            {
                                String pkgNameStr = requestPkgNames.get(rspReq.reqId);
                                // An unknown reqId stops reading this item's params, and the loop
                                // moves on to the next item.
                                if (pkgNameStr == null)
                                    break; // rsp_id不正确
                                if (!hasInfoToUpdate)
                                    hasInfoToUpdate = true;
                                CacheRecords.AppTypeItem cacheAppTypeItem = new CacheRecords.AppTypeItem();
                                // A non-numeric value throws NumberFormatException, which the
                                // catch below turns into false without saving.
                                cacheAppTypeItem.type = Integer.parseInt(param.value);
                                cacheDb.putAppType(pkgNameStr, cacheAppTypeItem);
                            }
                        }
                    }
                }
            }
            else
            {
                // A reply with no pkgResult items still counts as success.
                return true;
            }
            if (hasInfoToUpdate)
            {
                // updateVersion is skipped when the stored version is 0 or less, so only an
                // already versioned database gets a new version here.
                if (cacheDb.getVersion() > 0)
                    cacheDb.updateVersion();
                if (cacheDb.save())
                {
                    // 删除描述库记录文件
                    File dbFile = new File(speedPathFilePath);
                    dbFile.delete();

                    dbFile = new File(speedPathNewFilePath);
                    dbFile.delete();
                    // As in updateByPkgNames, the speed-path files are deleted only after save
                    // succeeds.
                    return true;
                }
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            if (cacheDb != null)
                cacheDb.close();
        }
        // Reached when the reply had items but none carried a usable app_type. Nothing is saved,
        // and the result is still true.
        return true;
    }

    // * 根据包名获取预装应用信息，本地缓存有效时直接返回缓存数据
    public byte[] queryPreInstallData(TreeSet<String> uninstalledPkgList)
    {
        PreInstallCache cache = new PreInstallCache(m_context, preInstallFilePath);
        byte[] clientData = cache.read();
        // A non-null cached read is returned without any network request; PreInstallCache decides
        // when cached data is valid.
        if (clientData != null)
        {
            return clientData;
        }
        // clientData is null from here on, so this return and every later failure return null. A
        // null list throws here, and nothing in this method catches it.
        if (uninstalledPkgList.size() == 0) // 无安装包
            return clientData;

        // * 创建更新描述请求
        HashMap<Integer, String> requestPkgNames = new HashMap<Integer, String>();
        int reqId = 1;
        CloudMessages.Request msgReq = new CloudMessages.Request();

        msgReq.header = buildBaseRequest();
        msgReq.pkgQuery = new CloudMessages.PkgQuery();
        msgReq.pkgQuery.items = new ArrayList<CloudMessages.PkgQueryItem>();
        for (String appType : uninstalledPkgList)
        {
            CloudMessages.PkgQueryItem queryReq = new CloudMessages.PkgQueryItem();
            queryReq.reqId = reqId;
            queryReq.pkgName = appType;
            queryReq.option = 0;
            // Every package is queried with mask 32, with reqIds 1 to n in sorted order.
            queryReq.queryMask = 32L;
            msgReq.pkgQuery.items.add(queryReq);

            requestPkgNames.put(reqId, appType);
            ++reqId;
        }

        byte[] paramBytes = ProtoCodec.encode(msgReq);
        if (paramBytes == null)
            return clientData;

        // * 连接及获取结果
        String url = getClientId();
        // 发送请求&等待响应
        OpLog.logForNet(1, "up", url, "connect for preInstall data update by pkgnames", "clear_sdk_net");
        CloudClient.Transport.Result response = CloudClient.post(m_context, url, paramBytes, CloudClient.getConnectTimeout(), CloudClient.getReadTimeout());
        OpLog.logForNet(1, "up", url, "disconnect for preInstall data update by pkgnames", "clear_sdk_net");
        // * 连接失败，返回失败
        if (response == null || response.code != 0)
            return clientData;

        // * 解释及保存服务器结果
        CloudMessages.Response msgRsp = new CloudMessages.Response();
        if (!ProtoCodec.decode(msgRsp, response.data, 0, response.data.length))
            return clientData;
        if (msgRsp.status == null || msgRsp.status.code != 0)
            return clientData;
        if (msgRsp.pkgResult == null || msgRsp.pkgResult.items == null)
            return clientData;
        // 保存描述
        PreInstallInfo preInstallInfo = new PreInstallInfo();
        // The time is taken before the reply is parsed and is stored with the new data.
        preInstallInfo.updateTime = System.currentTimeMillis();
        for (CloudMessages.PkgResultItem rspReq : (List<CloudMessages.PkgResultItem>) msgRsp.pkgResult.items)
        {
            String pkgNameStr = requestPkgNames.get(rspReq.reqId);
            // Items with an unknown reqId or no ext groups are skipped.
            if (pkgNameStr == null || rspReq.ext == null || rspReq.ext.groups == null)
                continue;
            for (CommonMessages.ParamGroup boxList : (List<CommonMessages.ParamGroup>) rspReq.ext.groups)
            {
                // Only groups named preinstall_info with a parameter list are read; other groups
                // are ignored.
                if ("preinstall_info".equals(boxList.name) == false || boxList.params == null)
                    continue;

                PreInstallInfo.Item preInstallItem = new PreInstallInfo.Item();
                // This looks up the same reqId again, so it equals pkgNameStr, which was checked
                // non-null above.
                preInstallItem.pkgName = requestPkgNames.get(rspReq.reqId);
                boolean hasInfo = false;
                for (CommonMessages.Param param : (List<CommonMessages.Param>) boxList.params)
                {
                    if ("soft_name".equals(param.key))
                        preInstallItem.softName = param.value;
                    else if ("soft_desc".equals(param.key))
                        preInstallItem.softDesc = param.value;
                    else if ("uninstall_remind".equals(param.key))
                        preInstallItem.uninstallRemind = param.value;
                    else if ("uninstall_type".equals(param.key))
                        preInstallItem.uninstallType = param.value;
                    else
                        continue;
                    // Reached only for one of the four recognized keys, because every other key
                    // continues. A group with none of them adds no item.
                    hasInfo = true;
                }
                if (hasInfo)
                    preInstallInfo.items.add(preInstallItem);
            }
        }
        // The new data is returned only if it was stored. A failed save returns null even though
        // the reply was good, and a reply with no usable items also returns null.
        if (preInstallInfo.items.size() > 0)
        {
            cache.set(preInstallInfo);
            if (cache.save())
                return preInstallInfo.toBytes();
        }

        return clientData;
    }

    // * 更新多语言数据
    // * 返回值true表示成功
    // * 可通过extraInfos传入一些随请求发送的参数
    public boolean updateLanguageData(List<CommonMessages.Param> extraInfos)
    {
        // 读取已缓存ID
        LanguageDb languageDb = LanguageDb.open(m_context, PluginManager.getLanguageDbName());
        // A missing language database means nothing to update, so the method returns true.
        if (languageDb == null)
            return true;
        HashSet<Integer> revPaths = new HashSet<Integer>();

        // * 读取规则文件的描述ID，加入待更新列表
        // 只有非中英文状态下才加载
        Context context = m_context;
        // For Chinese or English locales revPaths stays empty, and the request covers only
        // whatever getPendingIds returns for an empty set.
        if (!I18NUtils.isLangChinese() && !I18NUtils.isLangEnglish())
        {
            CacheRuleLoader.preload(context, revPaths);
            ConfigRuleLoader.preload(context, revPaths);
            revPaths.add(LanguageDb.um_soft);
            revPaths.add(LanguageDb.virus_name_all);
            revPaths.add(LanguageDb.virus_name_trusted_path);
            revPaths.add(LanguageDb.virus_name_no_install);
            revPaths.add(LanguageDb.virus_name_security_check);
            revPaths.add(LanguageDb.virus_name_virus);
            revPaths.add(LanguageDb.virus_result_dialog);
            revPaths.add(LanguageDb.virus_result_time);
            revPaths.add(LanguageDb.invalid_files);
            revPaths.add(LanguageDb.invalid_folders);
            revPaths.add(LanguageDb.gt_state_all);
            revPaths.add(LanguageDb.gt_state_average);
            revPaths.add(LanguageDb.gt_virus_num);
            revPaths.add(LanguageDb.gt_sound_devise_num);
            revPaths.add(LanguageDb.gt_risk_num);
            revPaths.add(LanguageDb.gt_link_num);
            revPaths.add(LanguageDb.gt_trash_num);
            revPaths.add(LanguageDb.gt_cache_num);
            revPaths.add(LanguageDb.gt_apk_num);
            revPaths.add(LanguageDb.gt_memory_num);
        }
        List reqCl_langList = languageDb.getPendingIds(revPaths);
        // No pending ids means no request is sent, and the method returns true.
        if (reqCl_langList.size() == 0) // 无更新描述
            return true;

        // * 创建更新描述请求
        CloudMessages.Request msgReq = new CloudMessages.Request();
        msgReq.header = buildBaseRequest();
        msgReq.langQuery = new CloudMessages.LanguageQuery();
        // The same id list object is sent here and later handed to languageDb.update along with
        // the reply items.
        msgReq.langQuery.ids = reqCl_langList;
        msgReq.langQuery.params = extraInfos;

        byte[] paramBytes = ProtoCodec.encode(msgReq);
        // Encoding, transport, decode and status failures all return false without touching the
        // language database.
        if (paramBytes == null)
            return false;

        // * 连接及获取结果
        String url = getClientId();
        // 发送请求&等待响应
        OpLog.logForNet(1, "up", url, "connect for language data update", "clear_sdk_net");
        CloudClient.Transport.Result response = CloudClient.post(m_context, url, paramBytes, CloudClient.getConnectTimeout(), CloudClient.getReadTimeout());
        OpLog.logForNet(1, "up", url, "disconnect for language data update", "clear_sdk_net");
        // * 连接失败，返回失败
        if (response == null || response.code != 0)
            return false;

        // * 解释及保存服务器结果
        CloudMessages.Response msgRsp = new CloudMessages.Response();
        if (!ProtoCodec.decode(msgRsp, response.data, 0, response.data.length))
            return false;
        if (msgRsp.status == null || msgRsp.status.code != 0)
            return false;
        // A successful reply without items returns true and leaves the database unchanged.
        if (msgRsp.langResult != null && msgRsp.langResult.items != null)
        {
            languageDb.update(reqCl_langList, msgRsp.langResult.items);
        }

        return true;
    }

    // 将服务器返回的缓存项转为数据库记录，描述为空或md5长度不对时返回null
    protected CacheRecords.CacheItem buildCacheItem(CloudMessages.CacheEntry fileCache)
    {
        // Callers skip entries whose info is null before calling, so info is read below without a
        // check.
        if (fileCache == null)
            return null;
        CacheRecords.CacheItem cacheItem = new CacheRecords.CacheItem();
        cacheItem.id = fileCache.info.id;
        cacheItem.desc = fileCache.desc;

        // 设置基本信息
        cacheItem.baseInfo = new CacheRecords.BaseInfo();
        cacheItem.baseInfo.extra = fileCache.extra;
        cacheItem.baseInfo.category = fileCache.info.category;
        cacheItem.baseInfo.level = fileCache.info.level;
        cacheItem.baseInfo.flags = fileCache.info.flags;
        cacheItem.version = fileCache.version;
        // An empty description is logged through writeEmptyDesc with -1 as the sub id, and the
        // entry is rejected; the fields filled above are discarded.
        if (TextUtils.isEmpty(cacheItem.desc))
        {
            writeEmptyDesc(fileCache.info.id, -1, fileCache.version);
            return null;
        }
        for (int i = 0; i < fileCache.md5s.size(); ++i)
        {
            ProtoCodec.ByteValue md5Value = (ProtoCodec.ByteValue) fileCache.md5s.get(i);
            // Every md5 must be exactly 16 bytes, the size updateByPaths uses for its lookup keys.
            // One bad md5 rejects the whole entry, with no empty-description record.
            if (md5Value.size() != 16)
                return null;
            cacheItem.md5s.add(md5Value);
        }
        for (int i = 0; i < fileCache.paths.size(); ++i)
        {
            cacheItem.paths.add(fileCache.paths.get(i));
        }
        for (int i = 0; i < fileCache.info.params.size(); ++i)
        {
            // Params are copied field by field into new Param objects instead of sharing the
            // decoded ones.
            CommonMessages.Param param = new CommonMessages.Param();
            param.key = ((CommonMessages.Param) fileCache.info.params.get(i)).key;
            param.value = ((CommonMessages.Param) fileCache.info.params.get(i)).value;
            cacheItem.params.add(param);
        }

        // 设置设备描述
        for (int i = 0; i < fileCache.descs.size(); ++i)
        {
            CloudMessages.DescEntry desPart = (CloudMessages.DescEntry) fileCache.descs.get(i);
            CacheRecords.DescItem desCacheItem = new CacheRecords.DescItem();
            desCacheItem.id = desPart.info.id;
            desCacheItem.desc = desPart.info.desc;
            if (TextUtils.isEmpty(desCacheItem.desc))
            {
                // An empty sub-description logs the parent id with this sub id, and it rejects the
                // whole entry, not just this part.
                writeEmptyDesc(fileCache.info.id, desPart.info.id, fileCache.version);
                return null;
            }

            // 设置基本信息
            desCacheItem.baseInfo = new CacheRecords.DescBaseInfo();
            desCacheItem.baseInfo.category = desPart.info.category;
            desCacheItem.baseInfo.level = desPart.info.level;
            desCacheItem.baseInfo.flags = desPart.info.flags;
            desCacheItem.extra = desPart.extra;

            // 设置Md5列表
            for (int j = 0; j < desPart.md5s.size(); ++j)
            {
                ProtoCodec.ByteValue md5Value = (ProtoCodec.ByteValue) desPart.md5s.get(j);
                // The same 16-byte rule applies to each sub-description's md5s.
                if (md5Value.size() != 16)
                    return null;
                desCacheItem.md5s.add(md5Value);
            }
            // 参数列表
            for (int j = 0; j < desPart.info.params.size(); ++j)
            {
                CommonMessages.Param param = new CommonMessages.Param();
                param.key = ((CommonMessages.Param) desPart.info.params.get(j)).key;
                param.value = ((CommonMessages.Param) desPart.info.params.get(j)).value;
                desCacheItem.params.add(param);
            }

            cacheItem.descItems.add(desCacheItem);
        }
        return cacheItem;
    }

    protected boolean initFields()
    {
        // getClientId returns this field. It and the other protected fields and methods can be
        // reassigned or overridden by a subclass.
        clientId = "";

        // dbFileName and dbKey start as null and are passed unchanged to every CacheDb constructor
        // in this class.
        dbFileName = null;
        dbKey = null;
        pathListFileName = "o_c_p_l.dat";

        appTypeFilter = null;
        // The paths are built under getFilesDir, so the context must be usable when the
        // constructor runs.
        preInstallFilePath = m_context.getFilesDir().getAbsolutePath() + File.separator + "o_c_pre.dat";

        channel = "cleandroid_cn";
        sdkVersion = "3.1.7";
        deviceModel = "unknown";
        // The locale is captured once, at construction; later locale changes do not reach the
        // request header.
        localeTag = Locale.getDefault().toString();
        appId = 0;
        extraParams = "{\"clean_get_commonpath\":1}";
        cipherKey = new byte[] { 'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R' };

        speedPathFilePath = m_context.getFilesDir().getAbsolutePath() + File.separator + "o_c_speed_p";
        speedPathNewFilePath = m_context.getFilesDir().getAbsolutePath() + File.separator + "o_c_speed_p_new";
        return true;
    }

    protected String getClientId()
    {
        return clientId;
    }

    protected CloudMessages.Header buildBaseRequest()
    {
        Context context = m_context;
        // A new header is built for every request. The device identity and OS values are read on
        // each call, and the other values come from fields set in initFields.
        ScanSettings.DeviceIdentity deviceInfo = ScanSettings.getDeviceIdentity(context, false);
        CloudMessages.Header msgBase = new CloudMessages.Header();
        msgBase.protocolVersion = 11;
        msgBase.productId = 100;
        msgBase.functionId = 101;
        msgBase.model = deviceModel;
        msgBase.deviceId = deviceInfo.deviceId;
        msgBase.deviceMark = deviceInfo.deviceMark;
        msgBase.osSdk = Build.VERSION.SDK;
        msgBase.osRelease = Build.VERSION.RELEASE;
        msgBase.locale = localeTag;
        msgBase.channel = channel;
        msgBase.sdkVersion = sdkVersion;
        msgBase.appId = appId;
        msgBase.reserved = 0;
        msgBase.extraParams = extraParams;
        // The byte array from initFields is wrapped and sent as clientKey in every header.
        msgBase.clientKey = new ProtoCodec.ByteValue(cipherKey);
        msgBase.features = "cl:1";
        msgBase.clientStatus = new CloudMessages.ClientStatus();
        msgBase.clientStatus.state = 0;
        msgBase.clientStatus.level = 0;
        msgBase.clientStatus.mode = 0;
        return msgBase;
    }

    // *** 内部变量

    protected String clientId;
    protected final Context m_context;
    protected String dbFileName;
    protected String dbKey;
    protected String pathListFileName;
    protected String appTypeFilter;

    protected String preInstallFilePath;

    protected String channel;
    protected String sdkVersion;
    protected String deviceModel;
    protected String localeTag;
    protected int appId;
    protected String extraParams;
    protected byte[] cipherKey;

    protected String speedPathFilePath;
    protected String speedPathNewFilePath;

    private void appendSdcardInfo(CacheDb cacheDb, TreeSet<String> pathSet, TreeSet<String> internalList, Map<String, String> revParams)
    {
        // Failures are swallowed, so missing sdcard info never stops an update. The key is added
        // only for a non-empty string.
        try
        {
            SdcardScanner scanner = new SdcardScanner(m_context);
            String utfStr = scanner.collectInfo(cacheDb, pathSet, internalList);
            if (!TextUtils.isEmpty(utfStr))
            {
                revParams.put("tct_sdcard", utfStr);
            }
        }
        catch (Throwable e)
        {
            // Do nothing
        }
    }

    private void reportSdcardUpdate(Map<String, String> revParams)
    {
        // Runs only when appendSdcardInfo put tct_sdcard into this same map, which means the info
        // went out with the request that just succeeded.
        if (revParams == null)
            return;
        try
        {
            String info = revParams.get("tct_sdcard");
            if (info == null)
                return;

            SdcardScanner scanner = new SdcardScanner(m_context);
            // A new scanner is created just to mark the info reported, and then one statistics
            // event is logged if a statistician exists.
            scanner.markReported();

            IStatistician report = PluginManager.getInstance().getStatistician();
            if (report != null)
            {
                report.log(4, 1);
            }
        }
        catch (Throwable e)
        {
            // Do nothing
        }
    }

    // 记录服务器返回的空描述项，下次请求时上报
    private void writeEmptyDesc(long md5Id, long appTypeId, long appTypeVersion)
    {
        try
        {
            // Each record is three numbers separated by commas and ending in a semicolon: entry 42
            // with sub id -1 and version 7 gives 42,-1,7;.
            String utfStr = String.format("%d,%d,%d;", md5Id, appTypeId, appTypeVersion);
            IoUtil.writeText(new File(m_context.getFilesDir(), "o_c_u_empty_desc.tmp"), utfStr, true);
        }
        catch (Throwable e)
        {
            // Do nothing
        }
    }

    private void readEmptyDesc(Map<String, String> revParams)
    {
        try
        {
            // The whole file content goes out as tct_emptydesc. deleteEmptyDescFile removes the
            // file only after a successful post, so after a failed post it is sent again next
            // time.
            String utfStr = IoUtil.readText(new File(m_context.getFilesDir(), "o_c_u_empty_desc.tmp"));
            if (!TextUtils.isEmpty(utfStr))
            {
                revParams.put("tct_emptydesc", utfStr);
            }
        }
        catch (Throwable e)
        {
            // Do nothing
        }
    }

    private void deleteEmptyDescFile()
    {
        try
        {
            File file = new File(m_context.getFilesDir(), "o_c_u_empty_desc.tmp");
            // isFile avoids deleting anything when the path is missing or is a directory; errors
            // are ignored.
            if (file.isFile())
                file.delete();
        }
        catch (Throwable e)
        {
            // Do nothing
        }
    }

    private TreeSet<String> get360PkgNames()
    {
        TreeSet<String> revList = new TreeSet<String>();
        List<String> appPathList = AccessChecker.getPackageNames(m_context);
        if (appPathList != null && !appPathList.isEmpty())
        {
            for (String pkgName : appPathList)
            {
                // Names are lowercased with Locale.US so the result does not depend on the device
                // locale, for example Turkish dotless i. The fixed prefix keeps them apart from
                // real paths in the same set.
                String builtName = "$360$" + pkgName.toLowerCase(Locale.US);
                revList.add(builtName);
            }
        }
        return revList;
    }

    private void appendRecycleInfo(Map<String, String> revParams)
    {
        RecycleDb recycleDb = null;
        String resultPaths = "";
        try
        {
            recycleDb = new RecycleDb(m_context);
            List<String> resultList = recycleDb.getPaths();
            if (!IoUtil.isEmpty(resultList))
            {
                for (String path : resultList)
                {
                    if (!TextUtils.isEmpty(path))
                    {
                        // Non-empty paths are joined with commas, so a, an empty entry, and b give
                        // a,b. Any error leaves whatever was joined so far.
                        if (TextUtils.isEmpty(resultPaths))
                            resultPaths = path;
                        else
                            resultPaths += (',' + path);
                    }
                }
            }
        }
        catch (Throwable e)
        {
        }
        finally
        {
            try
            {
                // The database is closed even after a read failure, and a close failure is ignored
                // as well.
                if (recycleDb != null)
                    recycleDb.close();
            }
            catch (Throwable e)
            {
            }
        }
        if (!TextUtils.isEmpty(resultPaths))
        {
            revParams.put("tct_recycle", resultPaths);
        }
    }

    private void releaseRecycleHandle()
    {
        RecycleDb recycleDb = null;
        try
        {
            recycleDb = new RecycleDb(m_context);
            // Called only after a successful post, so the recycle paths that were just sent are
            // cleared; any error is ignored.
            recycleDb.clear();
        }
        catch (Throwable e)
        {
        }
        finally
        {
            try
            {
                if (recycleDb != null)
                    recycleDb.close();
            }
            catch (Throwable e)
            {
            }
        }
    }

    // * 请求参数--根据路径更新缓存
    public static class UpdateRequest
    {
        /**
         * Passed to the path scanner; the scanned set, not this list, is what the query uses.
         */
        public List<String> paths;
        public Map<String, String> extraInfos; // 随请求发送的附加参数
        /**
         * When non-null, slot 0 receives the stored version, and a value of 0 ends the update
         * early with success.
         */
        public long[] dbVersion; // 非空时输出当前数据库版本

        // * 返回参数
        public List<CommonMessages.Param> params; // 非空时填入服务器返回的参数
        /**
         * Starts at -1 and keeps that value on every successful path except the no-change case,
         * which sets 3.
         */
        public int errorCode = -1;
    };

    // * 请求参数--根据包名更新缓存
    public static class PkgNameRequest
    {
        /**
         * updateByPkgNames removes names that already have app types from this set, so afterwards
         * it no longer holds the original contents.
         */
        public TreeSet<String> pkgNames;
        public long[] dbVersion;
        public int errorCode = -1;
    };
}
