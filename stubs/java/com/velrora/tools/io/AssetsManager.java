// Stand-in for the com.velrora AR SDK (no registry serves it): the app's assets copied to files,
// where the engine reads textures and models from.
package com.velrora.tools.io;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetsManager {
    private static File assetsDir;

    private AssetsManager() {
    }

    /**
     * The extracted file of an asset, or null when the assets were not extracted in this process or
     * it has no such asset.
     */
    public static String getAssetPath(String name) {
        if (assetsDir == null) {
            return null;
        }
        File file = new File(assetsDir, name);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    public static String getAssetPath(Context context, String name) {
        if (assetsDir == null) {
            assetsDir = new File(context.getFilesDir(), "assets");
        }
        return getAssetPath(name);
    }

    public static void extractAllAssets(Context context, boolean overwrite) throws IOException {
        File dir = new File(context.getFilesDir(), "assets");
        AssetManager assets = context.getAssets();
        String[] names = assets.list("");
        if (names != null) {
            for (String name : names) {
                File target = new File(dir, name);
                if (target.exists() && !overwrite) {
                    continue;
                }
                InputStream in;
                try {
                    in = assets.open(name);
                } catch (IOException e) {
                    // a folder of assets, not a file
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
        assetsDir = dir;
    }
}
