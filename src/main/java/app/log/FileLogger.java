/*
 * Buffers timestamped log lines in memory and appends them to a file every five seconds on the
 * main thread's looper. Logger2 feeds lines through appendLine, and a self-reposting task flushes
 * the buffer, first shrinking the file if it has grown too large. Both paths lock on
 * Logger2.class, so a flush never sees a half-appended line. Lines are kept only after enable is
 * called with true.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;

import app.asset.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {

  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private static boolean enabled;
  private static android.os.Handler handler;
  private static StringBuilder buffer;
  private static String logFilePath;
  private static Runnable task = new Runnable() {
    /**
     * Rewrites the log file to keep it within the desired size.
     */
    private void trimLogFile() {
      File file = new File(logFilePath);
      if (!file.exists()) {
        return;
      }

      long fileSize = file.length();
      long maxSize = 10 * 1024 * 1024;

      // Trims only past 15 MB (the 10 MB target plus 5 MB of slack), so the rewrite does not run
      // on every flush.
      if (fileSize <= maxSize + 5 * 1024 * 1024) {
        // Only trim once the file exceeds 15 MB
        return;
      }

      String tempFilePath = logFilePath + ".tmp";
      BufferedReader reader = null;
      BufferedWriter writer = null;

      try {
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(logFilePath)));
        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFilePath)));

        String line;
        // Drops the oldest lines first: each skipped line's character count is subtracted from the
        // running size until it reaches 10 MB, and every later line is copied, so a 16 MB file
        // loses roughly its first 6 MB.
        long currentSize = fileSize;

        while ((line = reader.readLine()) != null) {
          if (currentSize > maxSize) {
            // Skip this line to reduce size
            currentSize -= line.length();
            continue;
          }
          writer.write(line);
          writer.newLine();
        }

        writer.flush();
      } catch (Exception e) {
        e.printStackTrace();
        new File(tempFilePath).delete();
        return;
      } finally {
        FileUtils.closeQuietly(reader);
        FileUtils.closeQuietly(writer);
      }

      // Replace original file with trimmed file
      try {
        File originalFile = new File(logFilePath);
        originalFile.delete();
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        File tempFile = new File(tempFilePath);
        tempFile.renameTo(new File(logFilePath));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void run() {
      synchronized (Logger2.class) {
        if (buffer.length() > 0) {
          trimLogFile();
          FileUtils.writeTextWithMode(buffer.toString(), logFilePath, true);
          buffer.setLength(0);
        }
        // Reposting inside run keeps the flush going every 5000 ms until the callbacks are
        // removed.
        handler.postDelayed(task, 5000);
      }
    }
  };

  public static boolean isEnabled() {
    return enabled;
  }

  public static void enable(boolean enable, String logFile) {
    if (enable == enabled) return;
    if (enabled) {
      // Runs the task once to write out whatever is buffered, then removes the repost it just
      // queued, which stops the loop.
      task.run();
      handler.removeCallbacksAndMessages(null);
      enabled = false;
      logFilePath = null;
      buffer.setLength(0);
    } else {
      enabled = true;
      logFilePath = logFile;
      if (buffer == null) {
        buffer = new StringBuilder();
      }
      if (handler == null) {
        handler = new Handler(Looper.getMainLooper());
      }
      // Starts the loop: this first run happens on the calling thread and queues the next one on
      // the main looper.
      task.run();
    }
  }

  static void appendLine(String tag0, String tag, String text) {
    if (!enabled) return;

    synchronized (Logger2.class) {
      String line =
          FileLogger.dateFormat.format(new Date()) + tag0 + tag + " " + text + "\n";
      buffer.append(line);
    }
  }



}
