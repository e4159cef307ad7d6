/*
 * Extracts each entry of a zip file under a target folder, creating directories as needed and
 * refusing any entry whose resolved path falls outside that folder.
 */
package com.ralbezo.core.booklib.utility.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 压缩文件工具类
 */
public class ZipUtils {

    /**
     * 解压zip文件到folderPath目录下（目录不存在时创建）。
     * 解出的路径不在folderPath之内的条目（如含"../"）抛出ZipException。
     */
    public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        // The trailing separator stops a sibling such as out2 from passing the prefix test for
        // out, and an entry that resolves to the folder itself also fails.
        String base = desDir.getCanonicalPath() + File.separator;
        ZipFile zf = new ZipFile(zipFile);
        try {
            for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File desFile = new File(desDir, entry.getName());
                // For example, with folder /data/out the entry ../x resolves to /data/x, which
                // lacks the /data/out/ prefix, so extraction stops; entries written earlier stay
                // on disk.
                if (!desFile.getCanonicalPath().startsWith(base)) {
                    throw new ZipException("bad entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    desFile.mkdirs();
                    continue;
                }
                // A zip may list a file without its directory entry, so the parent is created
                // here.
                File parent = desFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zf.getInputStream(entry);
                OutputStream out = new FileOutputStream(desFile);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zf.close();
        }
    }
}
