package com.zalretec.free.util;

import android.content.Context;
import android.content.Intent;

public class ShareUtils {

    /**
     * Offers the text, followed by the link, to the apps that take plain text.
     */
    public static void shareText(Context context, String text, String link, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + link);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
