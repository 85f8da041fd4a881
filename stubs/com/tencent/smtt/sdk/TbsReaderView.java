// Stand-in for the document reader of Tencent's TBS SDK (com.tencent.smtt.sdk.TbsReaderView), which needs the X5
// core, a device engine that isn't here. It opens the file it is given and shows it plainly: a text file's text,
// the text of a .docx or .xlsx (the words of its XML), each page of a PDF as a picture.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TbsReaderView extends FrameLayout {
    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_TEMP_PATH = "tempPath";

    private final ReaderCallback callback;
    private final LinearLayout pages;
    private String suffix = "";
    private PdfRenderer pdf;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        ScrollView scroll = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether a file of this type can be shown. */
    public boolean preOpen(String type, boolean download) {
        suffix = type == null ? "" : type.toLowerCase();
        return Arrays.asList("txt", "pdf", "docx", "xlsx").contains(suffix);
    }

    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString(KEY_FILE_PATH));
        pages.removeAllViews();
        try {
            if (suffix.equals("pdf")) {
                pdf = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                for (int i = 0; i < pdf.getPageCount(); i++) {
                    PdfRenderer.Page page = pdf.openPage(i);
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    ImageView view = new ImageView(getContext());
                    view.setAdjustViewBounds(true);
                    view.setImageBitmap(bitmap);
                    pages.addView(view);
                }
            } else {
                String text = suffix.equals("txt") ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        : xmlText(file, suffix.equals("docx") ? "word/document.xml" : "xl/sharedStrings.xml");
                TextView view = new TextView(getContext());
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                view.setPadding(padding, padding, padding, padding);
                view.setTextColor(Color.parseColor("#333333"));
                view.setText(text);
                pages.addView(view);
            }
        } catch (IOException | RuntimeException e) {
            TextView view = new TextView(getContext());
            view.setText(file.getName());
            pages.addView(view);
        }
    }

    /** The words of an Office file's XML part, a paragraph (or cell) a line. */
    private static String xmlText(File file, String part) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry(part);
            if (entry == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = zip.getInputStream(entry)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toString("UTF-8").replaceAll("</(w:p|si)>", "\n").replaceAll("<[^>]+>", "")
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&").trim();
        }
    }

    public void onStop() {
        if (pdf != null) {
            pdf.close();
            pdf = null;
        }
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
