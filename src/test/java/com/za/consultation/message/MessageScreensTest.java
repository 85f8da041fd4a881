package com.za.consultation.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talreren.android.im.business.ZAIM;
import com.talreren.device.UserPrefs;
import com.talreren.network.NetworkManager;
import com.za.consultation.AppStart;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.filedisplay.FileDisplayActivity;
import com.za.consultation.home.HomeManager;
import com.za.consultation.home.MediaPlaybackManager;
import com.za.consultation.live.P2pVideoReceiveDialog;
import com.za.consultation.message.api.SessionService;
import com.za.consultation.message.model.MessageContent;
import com.za.consultation.message.widget.P2PChatFooterView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * User A (the app on another phone) writes to user B, the app's user; B's conversation list
 * (MyMessageActivity with SessionListFragment) shows the conversation with its last message, the chat screen
 * with A shows the text, what B types there is shown beside it and reaches A, and A's next text reaches the open
 * chat; a conversation read in its chat stays read and "mark all read" clears the unread counts, on the server
 * too; blocking A from the chat's menu reaches the server; a document A sends (a text file, a PDF) opens in the
 * document viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    private Screens.ImPeer userA;
    private long a;
    private long b;

    @Before
    public void setUp() throws Exception {
        Screens.startBackendAndIm();
        a = Screens.signUp();
        userA = new Screens.ImPeer(a, UserPrefs.getUserToken());
        b = Screens.signUp();
        Screens.imLogin(b);
        userA.sendText(b, "你好，在吗", null);
    }

    @After
    public void tearDown() {
        if (userA != null) {
            userA.release();
        }
        Screens.stopBackendAndIm();
        // The IM's database lasts for the JVM, while each test's IM server numbers a conversation's messages from 1 again.
        ZAIM.getDaoSession().getP2PChatMessageDBEntityDao().deleteAll();
        ZAIM.getDaoSession().getP2PChatMessageLastSidDBEntityDao().deleteAll();
    }

    @Test
    public void conversationListAndChatShowTheReceivedTextAndTheAnswerReachesTheSender() {
        MyMessageActivity list = Screens.open(MyMessageActivity.class, new Intent());
        Screens.settleUntil(list, () -> Screens.text(list).contains("你好，在吗"));
        TextView content = (TextView) list.findViewById(R.id.tv_content);
        assertEquals("你好，在吗", content.getText().toString());

        P2PChatSessionActivity chat = openChat();

        ((EditText) chat.findViewById(R.id.et_msg_send_content)).setText("收到");
        chat.findViewById(R.id.tv_msg_send).performClick();
        Screens.settleUntil(chat, () -> userA.received != null && Screens.text(chat).contains("收到"));
        assertEquals("收到", MessageContent.parseContent(userA.received.content));

        // A's next text reaches the open chat.
        userA.sendText(b, "那我们明天聊", null);
        Screens.settleUntil(chat, () -> Screens.text(chat).contains("那我们明天聊"));
    }

    @Test
    public void markAllReadClearsTheUnreadCounts() {
        MyMessageActivity list = Screens.open(MyMessageActivity.class, new Intent());
        Screens.settleUntil(list, () -> list.findViewById(R.id.tv_unread) != null
                && list.findViewById(R.id.tv_unread).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_unread)).getText().toString());

        ((View) textView(list.getWindow().getDecorView(), "全部已读").getParent()).performClick();
        Screens.settleUntil(list, () -> list.findViewById(R.id.tv_unread).getVisibility() == View.GONE);
        // The server keeps it: the list opened again shows no unread count.
        MyMessageActivity again = Screens.open(MyMessageActivity.class, new Intent());
        Screens.settleUntil(again, () -> Screens.text(again).contains("你好，在吗"));
        assertEquals(View.GONE, again.findViewById(R.id.tv_unread).getVisibility());
    }

    /** The conversation read in its chat (opened from its row) stays read on the server, and so in the list opened again. */
    @Test
    public void aConversationReadInItsChatStaysRead() {
        userA.sendText(b, "我想预约咨询", null);
        MyMessageActivity list = Screens.open(MyMessageActivity.class, new Intent());
        Screens.settleUntil(list, () -> Screens.text(list).contains("我想预约咨询"));
        assertEquals("2", ((TextView) AppStart.seen(list.findViewById(R.id.tv_unread))).getText().toString());

        P2PChatSessionActivity chat = Screens.open(P2PChatSessionActivity.class, Screens.tapRow(list, "我想预约咨询"));
        Screens.settleUntil(chat, () -> Screens.text(chat).contains("我想预约咨询"));
        chat.onBackPressed();
        assertTrue(chat.isFinishing());

        SessionService sessions = NetworkManager.getService(SessionService.class);
        Screens.settleUntil(list, () -> sessions.getTotalMessageUnreadCount().blockingFirst().data.countUnread == 0);
        MyMessageActivity again = Screens.open(MyMessageActivity.class, new Intent());
        Screens.settleUntil(again, () -> Screens.text(again).contains("我想预约咨询"));
        assertEquals(View.GONE, again.findViewById(R.id.tv_unread).getVisibility());
    }

    @Test
    public void blockingAFromTheChatMenuReachesTheServer() {
        P2PChatSessionActivity chat = openChat();
        chat.findViewById(com.talreren.R.id.iv_operation_icon).performClick();
        textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "屏蔽").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settleUntil(chat, () -> "已屏蔽".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Documents that A sends (a text file, a PDF contract) show in B's chat; tapped, each opens in the
     * document viewer, which shows its words.
     */
    @Test
    public void documentInTheChatOpensInTheViewer() throws Exception {
        userA.sendFile(b, upload("notes.txt", "第一次咨询前，请写下你最想谈的三件事。".getBytes(StandardCharsets.UTF_8)), 6, "咨询须知.txt");
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 14);
                text.newLineAtOffset(72, 700);
                text.showText("Consultation agreement");
                text.endText();
            }
            document.save(pdf);
        }
        userA.sendFile(b, upload("contract.pdf", pdf.toByteArray()), 1, "合同.pdf");
        P2PChatSessionActivity chat = openChat();
        Screens.settleUntil(chat, () -> Screens.text(chat).contains("咨询须知.txt") && Screens.text(chat).contains("合同.pdf"));

        FileDisplayActivity viewer = openInTheViewer(chat, "咨询须知.txt");
        Screens.settleUntil(viewer, () -> Screens.text(viewer).contains("第一次咨询前，请写下你最想谈的三件事。"));
        FileDisplayActivity contract = openInTheViewer(chat, "合同.pdf");
        Screens.settleUntil(contract, () -> Screens.text(contract).contains("Consultation agreement"));
    }

    /** B picks a photo, then another while the first still uploads: both photos reach A. */
    @Test
    public void photosPickedOneAfterAnotherAllReachThePeer() throws Exception {
        List<String> sent = sentMessages();
        P2PChatSessionActivity chat = openChat();
        chat.onImagesPicked(new ArrayList<>(Arrays.asList(Screens.picture("first.png"))));
        chat.onImagesPicked(new ArrayList<>(Arrays.asList(Screens.picture("second.png"))));
        Screens.settleUntil(chat, () -> sent.stream().filter(c -> c.contains("/cos/image/")).count() == 2);
    }

    /**
     * B records a voice, then another while the first still uploads: each reaches A with its own length. Playing
     * one pauses the media that plays in the background.
     */
    @Test
    public void voicesRecordedOneAfterAnotherAllReachThePeerAndPlayOverPausedMedia() throws Exception {
        List<String> sent = sentMessages();
        P2PChatSessionActivity chat = openChat();
        P2PChatFooterView.SendVoiceListener voice = P2PChatFooterView.getSendVoiceListener(chat.findViewById(R.id.chat_footer_view));
        voice.onVoiceSent(3f, recording("first.amr"), 100);
        voice.onVoiceSent(5f, recording("second.amr"), 100);
        Screens.settleUntil(chat, () -> sent.stream().anyMatch(c -> c.contains("\"voiceLength\":3"))
                && sent.stream().anyMatch(c -> c.contains("\"voiceLength\":5")));

        MediaPlaybackManager.getInstance().setPlayState(HomeManager.PLAY_STATUS_NOW_PLAYING);
        AppStart.seen(chat.findViewById(R.id.layout_chat_row_voice_send)).performClick();
        assertFalse(MediaPlaybackManager.getInstance().isPlaying());
    }

    /** The chat already open gets a call's intent (isP2PVideo 1): the teacher's ringing call opens the answer screen. */
    @Test
    public void aCallIntentForTheOpenChatOpensTheAnswerScreen() throws Exception {
        P2PChatSessionActivity chat = openChat();
        Screens.post("api/ilive/visualtel/preConnect.do", UserPrefs.getUserToken(), "teacherID", "1001", "receiverID", String.valueOf(b));
        chat.onNewIntent(new Intent().putExtra("userID", a).putExtra("teacherID", 1001L).putExtra("isP2PVideo", 1));

        Intent[] next = {null};
        Screens.settleUntil(chat, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && P2pVideoReceiveDialog.class.getName().equals(next[0].getComponent().getClassName()));
        assertEquals(1001L, next[0].getLongExtra("teacherID", 0));
    }

    /** The file button in the chat's panel offers the documents that B may send, old Excel sheets among them. */
    @Test
    public void theFileButtonOffersOldExcelSheets() {
        P2PChatSessionActivity chat = openChat();
        AppStart.seen(chat.findViewById(R.id.iv_publish_img)).performClick();
        View file = chat.findViewById(R.id.iv_add_file);
        Screens.settleUntil(chat, file::isShown);
        AppStart.seen(file).performClick();

        Intent chooser;
        do {
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        List<String> types = Arrays.asList(pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(types.toString(), types.contains("application/vnd.ms-excel") && types.contains("application/x-excel"));
    }

    /** The contents of the chat messages that reach the IM server from now on, as they reach it. */
    private static List<String> sentMessages() {
        List<String> sent = new CopyOnWriteArrayList<>();
        Screens.im.setChatHook((sender, receiver, content, type, extra) -> {
            sent.add(content);
            Screens.backend.chatMessage(sender, receiver, content, type, extra);
        });
        return sent;
    }

    private static String recording(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        return file.getPath();
    }

    private static String upload(String name, byte[] body) throws Exception {
        String url = Screens.base + "/cos/files/" + name;
        Request upload = new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/octet-stream"), body)).build();
        new OkHttpClient().newCall(upload).execute().close();
        return url;
    }

    /** Taps the file's row in the chat and opens the viewer with the intent the tap starts. */
    private static FileDisplayActivity openInTheViewer(P2PChatSessionActivity chat, String fileName) {
        AppStart.seen((View) Screens.find(chat.getWindow().getDecorView(), fileName).getParent()).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FileDisplayActivity.class.getName(), intent.getComponent().getClassName());
        return Screens.open(FileDisplayActivity.class, intent);
    }

    /**
     * The row's chat, opened as its tap does (Navigator.toChat; ARouter keeps the first test's application under
     * Robolectric, so the route is not followed here), with A's text loaded.
     */
    private P2PChatSessionActivity openChat() {
        P2PChatSessionActivity chat = Screens.open(P2PChatSessionActivity.class, new Intent().putExtra("is_can_p2p_video", false)
                .putExtra("userID", a).putExtra("nickName", "用户A").putExtra("extraDesc", "").putExtra("is_professional", false)
                .putExtra("source", "messagelist"));
        Screens.settleUntil(chat, () -> Screens.text(chat).contains("你好，在吗"));
        return chat;
    }

    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
