/*
 * Loads native libraries either by name with ABI-suffixed fallbacks or from an absolute file path.
 * On final failure, both methods throw a new UnsatisfiedLinkError that carries the earlier
 * messages.
 */
package com.netease.neliveplayer.proxy.loader;

import android.annotation.SuppressLint;
import android.os.Build;

import com.netease.neliveplayer.proxy.log.PlayerLog;

public class NativeLibraryLoader {
    @SuppressLint("NewApi")
    public static void loadLibraryWithAbiFallback(String libName) throws UnsatisfiedLinkError {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError defaultLinkError) {
            //fallback到用ABI后缀名的可执行文件
            UnsatisfiedLinkError linkError = new UnsatisfiedLinkError();
            boolean isSucc = false;

            String[] supportedABI = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                supportedABI = Build.SUPPORTED_ABIS;
            }

            if (supportedABI == null) {
                supportedABI = new String[] {Build.CPU_ABI};
            }

            for(String abi : supportedABI) {
                try {
                    System.loadLibrary(libName + "_" + abi);
                    isSucc = true;
                } catch (UnsatisfiedLinkError er) {
                    linkError = er;
                }

                if(isSucc) {
                    break;
                }
            }

            if (!isSucc) {
                try {
                    System.loadLibrary(libName + "_armeabi-v7a");
                } catch (UnsatisfiedLinkError er) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Supported ABI[ ");
                    for(String abi : supportedABI) {
                        sb.append(abi);
                        sb.append(" ");
                    }
                    sb.append("]");
                    // Combines the plain-name error, the last ABI-suffix error and the armeabi-v7a
                    // error.
                    String message = defaultLinkError.getMessage() + "\n" + linkError.getMessage() + "\n" + er.getMessage() + "\n";
                    throw new UnsatisfiedLinkError("Can not load " + libName + " ," + sb + "Please use {lib" + libName
                            + ".so or lib" + libName + "_" + Build.CPU_ABI + ".so} \n" + "LinkError: \n" + message);
                }
            }
        }
    }

    @SuppressLint({"NewApi", "UnsafeDynamicallyLoadedCode"})
    public static void loadLibraryFromPath(String path) throws UnsatisfiedLinkError {
        try {
            System.load(path);
        } catch (UnsatisfiedLinkError defaultLinkError) {
            PlayerLog.e("NEUtils", "dynamicLoadLibrary failed");
            String message = defaultLinkError.getMessage();
            throw new UnsatisfiedLinkError("Can not load " + path + "\n" + message + "\n");
        }
    }
}
