// Stand-in for the com.velrora AR SDK (no registry serves it): the cloud plugin's cache of remote
// assets. Nothing is downloaded here; an asset is found only if its file is in the cache folder.
package com.velrora.cloud.plugin;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class VelroraCloudPlugin {
    private VelroraCloudPlugin() {
    }

    public static RemoteAssetsManager getRemoteAssetsManager(Context context) {
        return new RemoteAssetsManager(new File(context.getCacheDir(), "remote_assets"));
    }

    public static final class RemoteAssetsManager {
        private final File cacheDir;

        RemoteAssetsManager(File cacheDir) {
            this.cacheDir = cacheDir;
        }

        /**
         * The cached file of the asset at a URL, or null when it is not cached.
         */
        public String getAsset(String url) {
            String name = Uri.parse(url).getLastPathSegment();
            if (name == null) {
                return null;
            }
            File file = new File(cacheDir, name);
            return file.isFile() ? file.getAbsolutePath() : null;
        }
    }
}
