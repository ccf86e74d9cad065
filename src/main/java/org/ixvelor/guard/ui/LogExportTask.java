package org.ixvelor.guard.ui;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import okhttp3.ResponseBody;

import org.ixvelor.guard.MyApplication;
import org.ixvelor.guard.network.NetworkApi;
import org.ixvelor.guard.utils.LineAppender;
import org.ixvelor.guard.utils.OssUploader;

import retrofit2.Response;

import storage.StoragePaths;

/**
 * Runs off the main thread. Mode 0 reads tab-separated lines from icons.txt and uploads each icon.
 * Any other mode appends a logcat dump to a file named by the current time.
 */
public final class LogExportTask implements Runnable {
  public final int mode;
  public final DebugActivity activity;

  public LogExportTask(DebugActivity activity,int mode) {
    this.mode = mode;
    this.activity = activity;
  }
  @Override
  public void run() {

    switch (mode) {
      case 0:
        String iconsPath = StoragePaths.baseDir+"/icons.txt";
        File file = new File(iconsPath);
        String fileContent;
        // A missing file ends the task. If reading fails partway, the lines read before the
        // failure are still processed.
        if (file.exists()) {
          StringBuilder builder = new StringBuilder();
          try {
            FilesKt.forEachLine(file, Charsets.UTF_8, new LineAppender(builder));
          } catch (Exception e) {
            e.printStackTrace();
          }
          fileContent = builder.toString();
        } else {
          fileContent = null;
        }
        if (fileContent == null) {
          break;
        }
        String[] split = fileContent.split("\n");
        int process=0;
        for (String str : split) {
          String[] split1 = str.split("\t");
          // Lines without exactly one tab are skipped and do not advance process; this includes
          // blank lines.
          if(split1.length==2) {
            // Stripping the fixed URL prefix leaves the package name. A line without that prefix
            // keeps its first field unchanged.
            String packname = split1[0].replace("https://sj.qq.com/appdetail/", "");
            String iconurl = split1[1];
            // download the icon to a temp file, then upload it
            String tmpPath = MyApplication.instance.getExternalCacheDir().getAbsolutePath() + "/appicon.tmp";
            InputStream iconStream = null;
            FileOutputStream tmpStream = null;
            boolean downloaded = false;
            try {
              Response<ResponseBody> response = NetworkApi.getApiService().downloadFile(iconurl).execute();
              if (response.isSuccessful()) {
                iconStream = response.body().byteStream();
                tmpStream = new FileOutputStream(tmpPath);
                byte[] buffer = new byte[4096];
                int read;
                while ((read = iconStream.read(buffer)) != -1) {
                  tmpStream.write(buffer, 0, read);
                }
                tmpStream.flush();
                downloaded = true;
              }
            } catch (IOException e) {
              // a failed download skips this icon
            } finally {
              if (iconStream != null) {
                try {
                  iconStream.close();
                } catch (IOException e) {
                }
              }
              if (tmpStream != null) {
                try {
                  tmpStream.close();
                } catch (IOException e) {
                }
              }
            }
            // Only a fully read, successful response is uploaded. An IOException or a non-success
            // response skips the upload, but the line is still logged.
            if (downloaded) {
              OssUploader.uploadFile(tmpPath, "AppIcon/", packname, "image/jpeg");
            }
            // process is post-incremented, so with 3 valid lines the log shows 0, 1, 2.
            Log.d("MainActivity", "uploading: count:"+split.length+",process:"+(process++)+",packname:"+packname);
          }
        }
        break;
      default:
        FileOutputStream fos = null;
        try {
          // The file name has one-second precision and is opened in append mode, so two exports
          // within the same second go into one file.
          fos = new FileOutputStream(StoragePaths.baseDir + "/" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), true);
          // logcat -d dumps the current buffer and exits, so readLine reaches null and the loop
          // ends.
          Process process2 = Runtime.getRuntime().exec("logcat -d");
          InputStream inputStream = process2.getInputStream();
          BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
          String line;
          while ((line = reader.readLine()) != null) {
            // getBytes encodes with the platform default charset.
            fos.write((line + "\n").getBytes());
          }
          reader.close();
          process2.destroy();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          if (fos != null) {
            try {
              fos.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
    }
  }
}
