/*
 * Queues a file download with the system DownloadManager into the public Downloads directory and,
 * when queuing fails, opens the URL with an ACTION_VIEW intent instead. startDownload checks its
 * input and handles the fallback; DownloadTask builds the request, choosing file name, title and
 * MIME type, and returns the download id or -1.
 */
package com.ss.union.game.sdk.common.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.Logger2;

import java.io.File;
import java.util.Map;

/**
 * 通过系统DownloadManager下载，失败时交给浏览器打开URL。
 */
public class UrlDownloader {

    public static class DownloadTask {

        private DownloadTask() {

        }

        /**
         * 添加下载任务
         *
         * @param url       URL
         * @param title     标题
         * @param isApk     是否是apk包
         * @param mimeType  MIME TYPE
         * @param headers   HEADERS
         * @param showToast 是否提示用户
         * @return 失败返回-1
         */
        public static long download(String url, String title, boolean isApk, String mimeType, Map headers, boolean showToast) {
            return enqueueDownload(url, title, isApk, mimeType, headers, showToast);
        }

        /**
         * 入队下载任务
         */
        private static long enqueueDownload(final String url, final String title, final boolean isApk, final String mimeType, final Map<String, String> headers, final boolean showToast) {
            // Every failure before or during queuing returns -1 instead of throwing, which
            // startDownload reads as the signal to fall back.
            Context context = AppContext.getContext();
            if (context == null) {
                return -1;
            }
            DownloadManager downloadManager;
            try {
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            } catch (Exception e) {
                return -1;
            }
            if (downloadManager == null) {
                return -1;
            }

            try {
                Uri uri = Uri.parse(url);
                // The name comes from the URL's last path segment, then the title, then
                // default.apk for APKs; a non-APK URL with no segment and no title fails.
                String fileName = uri.getLastPathSegment();
                boolean isEmpty = StringUtils.isEmpty(fileName);
                if (isEmpty) {
                    if (!StringUtils.isEmpty(title)) {
                        fileName = title;
                    } else if (isApk) {
                        fileName = "default.apk";
                    } else {
                        return -1;
                    }
                }
                DownloadManager.Request request = new DownloadManager.Request(uri);

                // The title defaults to the file name, which is non-empty by this point, so the
                // notification always has a label.
                String requestTitle = title;
                if (StringUtils.isEmpty(requestTitle)) {
                    requestTitle = fileName;
                }

                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        request.addRequestHeader(header.getKey(), header.getValue());
                    }
                }

                // Shows the notification while running and after completion; a failure here does
                // not stop the download.
                try {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                } catch (Exception e) {
                }

                String requestFileName = fileName;
                // APK downloads get the .apk suffix when it is missing, so a last segment of game
                // becomes game.apk.
                if (isApk && !requestFileName.endsWith(".apk")) {
                    requestFileName += ".apk";
                }
                // apk文件指定MIME TYPE（application/vnd.android.package-archive）
                String requestMimeType = mimeType;
                // Any APK, by flag or by file name, gets the package-archive MIME type in place of
                // the caller's; an empty MIME type is simply not set.
                if (isApk || requestFileName.endsWith(".apk")) {
                    requestMimeType = "application/vnd.android.package-archive";
                }
                if (!StringUtils.isEmpty(requestMimeType)) {
                    request.setMimeType(requestMimeType);
                }
                request.setTitle(requestTitle);

                // 将下载请求放入队列
                File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // The Downloads directory is created when missing, and failing to create it aborts
                // with -1.
                if (downloadDir != null && !downloadDir.exists()) {
                    boolean mkdirs = downloadDir.mkdirs();
                    if (!mkdirs) {
                        return -1;
                    }
                }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, requestFileName);

                request.setAllowedOverRoaming(false);
                // enqueue returns the id the system assigns; the toast appears only after queuing
                // succeeds.
                long enqueue = downloadManager.enqueue(request);
                if (showToast) {
                    ToastUtils.getInstance().show("已开始下载");
                }
                return enqueue;
            } catch (Throwable t) {
                Logger2.log(Log.ERROR, "DownloadManager", "add download task error:" + t, t);
            }
            return -1;
        }
    }

    /**
     * Uses no MIME type or headers and shows the toast.
     */
    public static long download(String url, String title, boolean isApk) {
        return startDownload(url, title, isApk, "", null, true, true, false);
    }

    /**
     * 添加下载任务
     *
     * @param url       URL
     * @param title     标题
     * @param isApk     是否是apk包
     * @param mimeType  MIME TYPE
     * @param headers   HEADERS
     * @param showToast 是否提示用户
     * @return 失败返回-1
     */
    public static long startDownload(String url, String title, boolean isApk, String mimeType, Map<String, String> headers, boolean showToast, boolean disableInWechat,
                                     boolean audit) {
        if (StringUtils.isEmpty(url) || AppContext.getContext() == null) {
            return -1L;
        }
        // Any id of 0 or more means the download was queued.
        long downloadId = DownloadTask.download(url, title, isApk, mimeType, headers, showToast);
        if (downloadId >= 0L) {
            return downloadId;
        }
        try {
            Uri u = Uri.parse(url);
            // NEW_TASK lets the intent start from a context that may not be an Activity; -1 is
            // still returned even when the URL opens.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, u).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(browserIntent);
        } catch (Exception e) {
        }
        return -1L;
    }
}
