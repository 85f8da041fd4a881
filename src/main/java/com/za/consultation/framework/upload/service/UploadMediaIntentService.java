/*
 * Runs media uploads off the main thread: enqueueUpload packs an avatar flag and a list of path
 * strings into an intent and starts this IntentService, whose onHandleIntent unpacks them on the
 * service's worker thread and hands them to the single UploadController built in the constructor.
 */
package com.za.consultation.framework.upload.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.za.consultation.framework.upload.presenter.UploadController;

import java.util.ArrayList;

public class UploadMediaIntentService extends IntentService {
    private UploadController mediaUploader;

    public UploadMediaIntentService(){
        super(UploadMediaIntentService.class.getSimpleName());
        mediaUploader = new UploadController();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Null intents and intents without an action are ignored.
        if (intent == null || intent.getAction() == null)
            return;
        String action = intent.getAction();
        switch (action){
            case "ACTION_UPLOAD_MEDIA":
                boolean isAvatar = intent.getBooleanExtra("MEDIA_IS_AVATAR", false);
                // The list travels as a Serializable extra; if it is missing, the cast yields null
                // and that null is passed on to the uploader.
                ArrayList<String> mediaUriList = (ArrayList<String>)intent.getSerializableExtra("MEDIA_PATH_LIST");
                startUpload(isAvatar, mediaUriList);
                break;
            default:
                break;
        }
    }

    private void startUpload(boolean isAvatar, ArrayList<String> mediaUriList){
        mediaUploader.uploadInService(this, isAvatar, mediaUriList);
    }

    public static void enqueueUpload(Context context, boolean isAvatar, ArrayList<String> mediaUriList){
        Intent intent = new Intent(context, UploadMediaIntentService.class);
        intent.setAction("ACTION_UPLOAD_MEDIA");
        intent.putExtra("MEDIA_IS_AVATAR", isAvatar);
        intent.putExtra("MEDIA_PATH_LIST", mediaUriList);
        context.startService(intent);
    }

}
