// Stand-in for the document reader of Tencent's TBS SDK (com.tencent.smtt.sdk.TbsReaderView), which needs the X5
// core, a device engine that isn't here. It opens the file it is given and shows it plainly: a text file's text,
// the text of a .docx or .xlsx (the words of its XML), the words of a PDF (read with PDFBox).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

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
            String text = suffix.equals("txt") ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    : suffix.equals("pdf") ? pdfText(file) : xmlText(file, suffix.equals("docx") ? "word/document.xml" : "xl/sharedStrings.xml");
            TextView view = new TextView(getContext());
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(Color.parseColor("#333333"));
            view.setText(text);
            pages.addView(view);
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

    /** The words of a PDF, read with PDFBox. */
    private static String pdfText(File file) throws IOException {
        try (PDDocument document = Loader.loadPDF(file)) {
            return new PDFTextStripper().getText(document).trim();
        }
    }

    public void onStop() {
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
