package com.talreren.session.channel.io;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelJsonReader {

    /**
     * read ChannelInfo
     *
     * @param file
     *            APK File.
     * @return ChannelInfo object or null if failure.
     */
    public static ChannelInfo read(File file) {
        Map<String, String> content = readExtras(file);
        if (content == null) {
            return null;
        }
        // Removing "channel" leaves only the other fields as extras. A missing key gives a null
        // channel.
        String channel = content.get("channel");
        content.remove("channel");
        return new ChannelInfo(channel, content);
    }

    /**
     * read all extra info
     *
     * @param file
     *            APK File.
     * @return Extra info or null if failure.
     */
    public static Map<String, String> readExtras(File file) {
        try {
            String comment = readComment(file);
            if (comment == null) {
                return null;
            }
            // A comment that is not a JSON object throws JSONException and yields null, the same
            // as a missing entry.
            JSONObject jsonObj = new JSONObject(comment);
            Iterator<?> it = jsonObj.keys();
            Map<String, String> props = new HashMap<String, String>();
            while (it.hasNext()) {
                String key = it.next().toString();
                props.put(key, jsonObj.getString(key));
            }
            return props;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * read Json
     *
     * @param file
     *            APK File.
     * @return Json String
     */
    public static String readComment(File file) {
        // Looks up the entry stored under this id in the APK signing block. Returns null if that
        // entry is absent or unreadable.
        return ZipCommentReader.readEntry(file, 1903654775);
    }

}
