/*
 * Holds what a resource load needs: an executor for posting results, a diagnostics callback, a
 * name, a target file and a byte key chosen by the running Android SDK level. openStream opens an
 * asset as a stream and reports compressed assets through the callback. post wraps an error code
 * and a payload in a PostTask and hands it to the executor.
 */
package app.loader;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class ResourceLoader {

    public final DiagnosticsCallback callback;
    public final Executor executor;
    public final byte[] key;
    public final String name;
    public byte[] buffer;
    public DexProfileData[] entries;
    public final File file;
    public boolean loaded = false;

    public ResourceLoader(AssetManager am, Executor executor, DiagnosticsCallback callback, String name, File file) {
        this.executor = executor;
        this.callback = callback;
        this.name = name;
        this.file = file;
        // Stays null when no branch below matches, so key is null on SDK levels below N.
        byte[] keyToUse = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            keyToUse = LoaderSupport.keyApi31;
        } else {
            switch (Build.VERSION.SDK_INT) {
                case Build.VERSION_CODES.N:
                case Build.VERSION_CODES.N_MR1:
                    keyToUse = LoaderSupport.keyApi24;
                    break;

                case Build.VERSION_CODES.O:
                    keyToUse = LoaderSupport.keyApi26;
                    break;

                case Build.VERSION_CODES.O_MR1:
                    keyToUse = LoaderSupport.keyApi27;
                    break;


                case Build.VERSION_CODES.P:
                case Build.VERSION_CODES.Q:
                case Build.VERSION_CODES.R:
                    keyToUse = LoaderSupport.keyApi28;
                    break;
            }
        }
        key = keyToUse;
    }

    public final FileInputStream openStream(AssetManager assetManager, String path) throws IOException {
        try {
            return assetManager.openFd(path).createInputStream();

        } catch (FileNotFoundException e) {
            // A missing or unopenable asset returns null instead of throwing, so callers must
            // check for null; only a message mentioning "compressed" triggers onAssetCompressed.
            final String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                this.callback.onAssetCompressed();
            }
            return null;
        }
    }

    public final void post(final int error, final Serializable serializable) {
        final PostTask task = new PostTask(this, error, serializable);
        executor.execute(task);
    }
}
