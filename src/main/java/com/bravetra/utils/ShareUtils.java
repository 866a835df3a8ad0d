/*
 * Sends several files to another app: each public method fixes the MIME type, and share() turns
 * every file into a FileProvider content URI and opens a chooser for one ACTION_SEND_MULTIPLE
 * intent.
 */
package com.bravetra.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends files to another app through a chooser, as content URIs that app may read.
 */
public class ShareUtils {

    public static void shareMultipleImage(Context context, List<File> files) {
        share(context, files, "image/*");
    }

    public static void shareMultipleVideo(Context context, List<File> files) {
        share(context, files, "video/*");
    }

    private static void share(Context context, List<File> files, String type) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // The authority is the package name plus .fileprovider and must match a provider
            // declared for the app; getUriForFile throws for a file outside that provider's paths.
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(type);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the chosen app read the URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
