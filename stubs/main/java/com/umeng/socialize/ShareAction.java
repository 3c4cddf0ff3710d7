package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * Stand-in for the share SDK's share: open() hands the text, the media or the file to Android's
 * share sheet (ACTION_SEND), which lists every app that takes it, so the display list only names
 * the platforms the caller meant. The listener hears onStart when the sheet opens, onError when
 * nothing can take the content.
 */
public class ShareAction {
    private final Activity activity;
    private String text;
    private BaseMediaObject media;
    private File file;
    private SHARE_MEDIA[] displayList = {};
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withFile(File file) {
        this.file = file;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (file != null) {
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else if (media instanceof UMImage) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(media.toUrl()));
        } else if (media != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, media.getDescription() + "\n" + media.toUrl());
            if (media.getThumbImage() != null) {
                // the sheet shows the clip's picture as the preview
                intent.setClipData(ClipData.newRawUri(null, Uri.parse(media.getThumbImage().toUrl())));
            }
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        try {
            activity.startActivity(Intent.createChooser(intent, null));
            if (listener != null) {
                listener.onStart(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
        }
    }
}
