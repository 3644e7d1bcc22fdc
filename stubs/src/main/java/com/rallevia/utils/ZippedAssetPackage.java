/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.utils;

import com.rallevia.core.BinaryData;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Assets read from a zip archive held in memory. */
public class ZippedAssetPackage extends AssetPackage {
    private final Map<String, byte[]> entries = new LinkedHashMap<>();

    public ZippedAssetPackage(BinaryData zipData) {
        if (zipData == null || zipData.getData() == null) {
            return;
        }
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipData.getData()))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) continue;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int n;
                while ((n = zip.read(buffer)) > 0) out.write(buffer, 0, n);
                entries.put(entry.getName(), out.toByteArray());
            }
        } catch (java.io.IOException e) {
            // An unreadable archive gives an empty package.
        }
    }

    @Override
    public BinaryData loadAsset(String name) {
        byte[] data = entries.get(name);
        return data == null ? null : new BinaryData(data);
    }

    @Override
    public List<String> getAssetNames() {
        return new ArrayList<>(entries.keySet());
    }
}
