/*
 * Reads /proc/mounts on each catProcMounts call, keeping every mount point in file order and,
 * separately, de-duplicated external storage paths, with their raw lines and any read error
 * gathered in a text log. getMountPathList triggers the read on first use; getExternalSDPathList
 * does not, so it returns null until catProcMounts has run directly or through getMountPathList.
 */
package com.pelnemex.wxcastcommonlib.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析 /proc/mounts：所有挂载点，以及 /storage 下的外置卡（不含 /storage/emulated、/storage/self）
 */
public class MountsParser {
    private static final String PROC_MOUNTS = "/proc/mounts";

    private List mountPathList;
    private List externalSDPathList;
    private StringBuilder mountLog = new StringBuilder();

    public void catProcMounts() {
        mountPathList = new ArrayList();
        externalSDPathList = new ArrayList();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(PROC_MOUNTS));
            String line;
            while ((line = reader.readLine()) != null) {
                // Fields are device, mount point, type, options and so on; lines with fewer than
                // three are skipped, and parts[1] is the mount point.
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 3) {
                    continue;
                }
                String path = parts[1];
                mountPathList.add(path);
                // Plain prefix tests: /storage/sdcard1 is kept, while /storage/emulated/0 and
                // /storage itself are not.
                if (path.startsWith("/storage/") && !path.startsWith("/storage/emulated")
                        && !path.startsWith("/storage/self") && !externalSDPathList.contains(path)) {
                    externalSDPathList.add(path);
                    mountLog.append(line).append("\n");
                }
            }
        } catch (IOException e) {
            // mountLog is never cleared, so repeated calls append to it; on failure the lists keep
            // whatever was read before the error.
            mountLog.append("cat ").append(PROC_MOUNTS).append(" error: ").append(e.getMessage()).append("\n");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public List getMountPathList() {
        if (mountPathList == null) {
            catProcMounts();
        }
        return mountPathList;
    }

    public List getExternalSDPathList() {
        return externalSDPathList;
    }

    public String getMountLog() {
        return mountLog.toString();
    }
}
