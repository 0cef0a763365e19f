package org.sellemex.controlapp.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.sellemex.controlapp.App;

/**
 * Utility class for manipulating assets.
 *
 */
public class AssetsUtils {

    static {
        // The native methods below come from this library, so it has to be loaded before copyAsset
        // runs with isKernel set.
        System.loadLibrary("voodoo-sound");
    }

    private native static String setModuleLoading();

    private native static int getModulesParameters(Context context);


    /**
     * Copies an asset to internal storage.
     *
     * @param assetName The name of the asset to copy
     * @param fileName  The destination filename
     * @param isKernel  If the asset is a kernel, some decoding is done
     * @return The absolute path of the copied file, or an empty string on error
     */
    public static String copyAsset(String assetName, String fileName, boolean isKernel) {
        // Relies on App.appContext being set before any call.
        Context appContext = App.appContext;
        String absolutePath = null;

        try {

            InputStream is = appContext.getAssets().open(
                    assetName);

            // The whole asset is held in one buffer sized from available().
            byte[] buffer = new byte[is.available()];

            is.read(buffer);
            is.close();

            // If the asset is a kernel, decrypt on the fly
            if (isKernel) {
                String kernelKey = setModuleLoading();
                int kernelToken = getModulesParameters(appContext);
                // With an empty key the buffer is written unchanged.
                if (kernelKey.length() > 0) {
                    // XOR each byte with the repeating key and the token
                    for (int i = 0; i < buffer.length; i++) {
                        // The key repeats: with a three-character key, byte 4 uses character index
                        // 1 (4 % 3). The byte cast keeps only the low eight bits of each XOR.
                        int kernelKeyChar = kernelKey.charAt(i % kernelKey.length());
                        buffer[i] = (byte) (buffer[i] ^ kernelKeyChar ^ kernelToken);
                    }

                }
            }


            // MODE_PRIVATE overwrites any existing file of the same name.
            FileOutputStream os = appContext.openFileOutput(
                    fileName,
                    Context.MODE_PRIVATE);
            os.write(buffer);
            os.close();

            absolutePath = appContext.getFileStreamPath(fileName).getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
            // Callers see failure as an empty string, never null.
            absolutePath = "";
        }

        return absolutePath;
    }
}
