/*
 * Stand-in for the APK expansion zip library (outside code): reads an expansion file's zip
 * entries through java.util.zip.
 */
package com.google.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final String zipFileName;
    private final ZipFile zipFile;

    public ZipResourceFile(String zipFileName) throws IOException {
        this.zipFileName = zipFileName;
        this.zipFile = new ZipFile(zipFileName);
    }

    public ZipEntryRO[] getAllEntries() {
        List<ZipEntryRO> entries = new ArrayList<>();
        Enumeration<? extends ZipEntry> all = zipFile.entries();
        while (all.hasMoreElements()) {
            entries.add(new ZipEntryRO(zipFileName, all.nextElement()));
        }
        return entries.toArray(new ZipEntryRO[0]);
    }

    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = zipFile.getEntry(assetPath);
        if (entry == null) {
            // A missing entry throws here, while the library's ZipResourceFile returns null for
            // it.
            throw new IOException("no entry " + assetPath + " in " + zipFileName);
        }
        return zipFile.getInputStream(entry);
    }

    public static final class ZipEntryRO {
        public final String mFileName;
        public final long mCRC32;
        public final long mUncompressedLength;
        private final String zipFileName;

        ZipEntryRO(String zipFileName, ZipEntry entry) {
            this.zipFileName = zipFileName;
            mFileName = entry.getName();
            mCRC32 = entry.getCrc();
            mUncompressedLength = entry.getSize();
        }

        public String getZipFileName() {
            return zipFileName;
        }
    }
}
