/*
 * Frame layout that previews a local document inside an embedded TBS reader. A host first
 * registers an OnGetFilePathListener. show() hands this view to it, so the listener can call
 * openFile once it has the file. The reader is created on the first openFile and reused after
 * that, and release() stops it.
 */
package com.za.consultation.filedisplay;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talreren.log.Logger;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 文档预览：show() 向页面要文件路径，openFile() 用 TBS 的 TbsReaderView 打开本地文件
 */
public class SuperFileView2 extends FrameLayout implements TbsReaderView.ReaderCallback {
    private static final String TAG = "SuperFileView2";
    private TbsReaderView readerView;
    private OnGetFilePathListener onGetFilePathListener;

    public SuperFileView2(Context context) {
        super(context);
    }

    public SuperFileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.onGetFilePathListener = listener;
    }

    /**
     * Does nothing until a listener is set, because the listener, not this view, supplies the
     * file.
     */
    public void show() {
        if (onGetFilePathListener != null) {
            onGetFilePathListener.onGetFilePath(this);
        }
    }

    public void openFile(File file) {
        // A null or missing file is only logged, and no reader is created.
        if (file == null || !file.exists()) {
            Logger.error(TAG, "file not found: " + file);
            return;
        }
        // Created once and kept, so later files reuse the same reader instead of stacking new
        // views.
        if (readerView == null) {
            readerView = new TbsReaderView(getContext(), this);
            addView(readerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        String name = file.getName();
        // The suffix is the text after the last dot, so report.pdf gives pdf. A name with no dot
        // gives the whole name, since lastIndexOf returns -1.
        String suffix = name.substring(name.lastIndexOf('.') + 1);
        // The reader gets a scratch directory in the app cache, and mkdirs creates it if it is
        // absent.
        File tempDir = new File(getContext().getCacheDir(), "TbsReaderTemp");
        tempDir.mkdirs();
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getAbsolutePath());
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, tempDir.getAbsolutePath());
        // A false preOpen means this suffix cannot be shown, so the file is only logged and not
        // opened.
        if (readerView.preOpen(suffix, false)) {
            readerView.openFile(bundle);
        } else {
            Logger.error(TAG, "can not open " + suffix);
        }
    }

    /**
     * Does nothing if openFile never created the reader.
     */
    public void release() {
        if (readerView != null) {
            readerView.onStop();
        }
    }

    /**
     * Reader actions are ignored.
     */
    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView2 view);
    }
}
