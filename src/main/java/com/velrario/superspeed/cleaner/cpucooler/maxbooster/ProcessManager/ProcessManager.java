package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ProcessManager;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.BuildConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lists the app processes running now from /proc. An app process is named by its package, as
 * "com.example.app" or "com.example.app:remote".
 */
public class ProcessManager {

    private static final Pattern APP_PROCESS = Pattern.compile("[a-zA-Z]\\w*(\\.[a-zA-Z]\\w*)+(:[\\w.]+)?");

    public static List<Process> getRunningApps() {
        List<Process> processes = new ArrayList<>();
        File[] entries = new File("/proc").listFiles();
        if (entries == null) {
            return processes;
        }
        for (File entry : entries) {
            if (!entry.getName().matches("\\d+")) {
                continue;
            }
            String name = readCmdline(new File(entry, "cmdline"));
            // This app's own processes are never reported, so a clean does not kill itself.
            if (name != null && APP_PROCESS.matcher(name).matches()
                    && !name.split(":")[0].equals(BuildConfig.APPLICATION_ID)) {
                processes.add(new Process(name));
            }
        }
        return processes;
    }

    /**
     * The first NUL-separated word of a cmdline file, or null when it cannot be read (the process
     * has ended) or is empty (a kernel thread).
     */
    private static String readCmdline(File cmdline) {
        byte[] buffer = new byte[256];
        try (FileInputStream in = new FileInputStream(cmdline)) {
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end == 0 ? null : new String(buffer, 0, end, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static class Process {
        private final String name;

        public Process(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return name;
        }
    }
}
