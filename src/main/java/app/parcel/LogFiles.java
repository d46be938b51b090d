/*
 * Handles file logging into one log directory, taken from StoragePaths when the class loads.
 * startLogging creates that directory, names a new timestamped .txt file, records the choice in
 * AccountPrefs and switches on FileLogger and Logger2. stopLogging switches FileLogger off and
 * clears the preference. listLogFiles reads the same directory back, newest first.
 */
package app.parcel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.asset.FileUtils;
import util.DateFormatter;
import app.log.FileLogger;
import app.log.Logger2;
import app.prefs.AccountPrefs;

public class LogFiles {

    /**
     * Created lazily under double-checked locking; volatile makes the second thread see a fully
     * built instance.
     */
    private static volatile LogFiles instance;

    /**
     * Fixed once at class initialisation, so every later call uses the same directory.
     */
    public static final String logDir = StoragePaths.getInstance().getLogDir();

    private LogFiles() { }

    public static LogFiles getInstance() {
        if (instance == null) {
            synchronized (LogFiles.class) {
                if (instance == null) {
                    instance = new LogFiles();
                }
            }
        }
        return instance;
    }

    public String[] listLogFiles() {
        List<String> logList = new ArrayList<>();
        File[] files = new File(logDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    // Cutting off logDir's length leaves the leading separator, so a file
                    // "<logDir>/a.txt" is listed as "/a.txt".
                    logList.add(file.getPath().substring(logDir.length()));
                }
            }
        }
        // Sorts names in reverse lexical order. Because startLogging names files yyyyMMddHHmmss,
        // this puts the newest log first.
        Collections.sort(logList, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s2.compareTo(s1);
            }
        });
        String[] logFiles = new String[logList.size()];
        logList.toArray(logFiles);
        return logFiles;
    }

    public void stopLogging() {
        FileLogger.enable(false, null);
        AccountPrefs.getInstance().setSaveLog(false);
    }

    public void startLogging() {
        String path = logDir;
        FileUtils.createDirectory(path);
        // The timestamp has one-second resolution, so two starts within the same second produce
        // the same file name.
        String filename = DateFormatter.format(new Date(), "yyyyMMddHHmmss") + ".txt";
        AccountPrefs.getInstance().setSaveLog(true);
        FileLogger.enable(true, path + File.separator + filename);
        Logger2.setEnabled(true);
    }

    public boolean isLogging() {
        return FileLogger.isEnabled();
    }
}
