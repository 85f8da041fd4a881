/*
 * Shows test papers in a RecyclerView, each row with a cover, title, tested count, question count
 * and a price or free label. Each ViewHolder sizes its cover, top overlay and info block from the
 * screen width when it is created, and in doing so writes the adapter's shared width fields.
 * Binding fills the text from TestPaperInfoEntity and installs a click listener that runs an
 * ActionChain with a LoginGuard precondition and an action that opens the test paper's web page by
 * its ID.
 */
package com.za.consultation.testpaper;

import com.talreren.network.ServerSetting;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.home.entity.TestPaperInfoEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.framework.manager.stack.ActionChain;

import java.util.ArrayList;
import java.util.List;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public class TestPaperAdapter extends RecyclerView.Adapter<TestPaperAdapter.TestPaperViewHolder> {
    private List<TestPaperInfoEntity> testPapers = new ArrayList<>();
    /**
     * Pixel widths shared by all rows; the inner ViewHolder constructor overwrites both each time
     * a holder is created.
     */
    private int coverWidth;
    private int infoWidth;

    /**
     * The list is kept by reference, so later changes to it show only once the caller notifies the
     * adapter.
     */
    public TestPaperAdapter(List<TestPaperInfoEntity> testPapers) {
        this.testPapers = testPapers;
    }

    @NonNull
    @Override
    public TestPaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_paper_item, parent, false);
        return new TestPaperAdapter.TestPaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TestPaperViewHolder testPaperViewHolder, int position) {
        // A null entry leaves the holder showing whatever it last bound, click listener included.
        TestPaperInfoEntity testPaperInfo = testPapers.get(position);

        if (testPaperInfo != null) {
            // The holder constructor has already set both widths, so these fallbacks compute only
            // while a width is still 0; the cover fallback is half the screen, without the 40dp
            // margin the constructor subtracts.
            if (coverWidth == 0) {
                coverWidth = DensityUtils.getScreenWidth(testPaperViewHolder.coverImage.getContext()) / 2;
            }
            if (infoWidth == 0) {
                infoWidth = (DensityUtils.getScreenWidth(testPaperViewHolder.coverImage.getContext()) - DensityUtils.dp2px(18)) / 2;
            }
            // Loads the thumbnail URL, passing 8dp in pixels and teacher_img_default as the
            // fallback drawable.
            ImageDisplayUtils.displayImageWithFallback(testPaperViewHolder.coverImage, testPaperInfo.getThumbnailURL(), DensityUtils.dp2px(8), R.drawable.teacher_img_default);
            testPaperViewHolder.titleText.setText(testPaperInfo.getTestPaperTitle());
            testPaperViewHolder.userTestText.setText(ResourceUtils.getString(R.string.test_paper_num, testPaperInfo.getTestedNum()));
            // Category 0 shows the free text whatever the price; any other category shows the
            // price through the course_money format.
            if (testPaperInfo.getCategoryId() != 0) {
                testPaperViewHolder.priceText.setText(ResourceUtils.getString(R.string.course_money, testPaperInfo.getPrice()));
            } else {
                testPaperViewHolder.priceText.setText(ResourceUtils.getString(R.string.free_tips));
            }
            testPaperViewHolder.questionsNumText.setText(ResourceUtils.getString(R.string.test_paper_subject, testPaperInfo.getTestQuestionsNum()));

            //设置点击事件
            ViewUtils.setThrottledClickListener(testPaperViewHolder.itemView, view -> {
                // The lambda captures this bind's item, so a tap acts on the entry last bound to
                // this holder.
                onItemClick(testPaperViewHolder, testPaperInfo, view);
            });
        }
    }

    /**
     * Adds the open action and a LoginGuard built on the current top activity with source
     * "shouye_tab", then runNext starts the chain; whether the page opens depends on that guard.
     */
    private static void onItemClick(TestPaperAdapter.TestPaperViewHolder testPaperViewHolder, TestPaperInfoEntity testPaperInfo, View view) {
        ActionChain
                .DEFAULT
                .getChain()
                .addAction(() -> openTestPaper(testPaperViewHolder, testPaperInfo))
                .addPrecondition(new LoginGuard(ActivityStackManager.getInstance().getTopActivity(), "shouye_tab"))
                .runNext();
    }

    /**
     * Appends testPaperID to the fragment's query together with fixed from and source values, and
     * passes true as the last argument of Navigator.openWebPage.
     */
    private static void openTestPaper(TestPaperViewHolder testPaperViewHolder, TestPaperInfoEntity testPaperInfo) {
        Navigator.openWebPage(testPaperViewHolder.itemView.getContext(), ServerSetting.url("https://h5.consult.example/m/emotion/client/emotion_test/index.html?fullscreen=1" +
                "#/detail?testPaperID=" + testPaperInfo.getTestPaperID() + "&from=needClose&source=shouye_xinli"), true);
    }

    @Override
    public int getItemCount() {
        return testPapers.size();
    }

    class TestPaperViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView priceText;
        private TextView titleText;
        private TextView userTestText;
        private ConstraintLayout infoLayout;
        private TextView questionsNumText;
        private View topView;

        public TestPaperViewHolder(View view) {
            super(view);
            this.coverImage = view.findViewById(R.id.iv_cover);
            this.priceText = view.findViewById(R.id.tv_price);
            this.titleText = view.findViewById(com.talreren.third_lib.R.id.tv_title);
            this.userTestText = view.findViewById(R.id.tv_user_test);
            this.infoLayout = view.findViewById(R.id.cl_test_paper_info);
            this.questionsNumText = view.findViewById(R.id.tv_questions_num);
            this.topView = view.findViewById(R.id.v_top);

            //设置宽高
            coverWidth = (DensityUtils.getScreenWidth(coverImage.getContext()) - DensityUtils.dp2px(40)) / 2;
            // Example: a 1080px screen at density 3 gives coverWidth (1080 - 120) / 2 = 480,
            // infoWidth (1080 - 54) / 2 = 513, and a height of 480 * 0.43 = 206.4, truncated to
            // 206.
            infoWidth = (DensityUtils.getScreenWidth(coverImage.getContext()) - DensityUtils.dp2px(18)) / 2;
            float ratio = 0.43f;
            int height = (int) (coverWidth * ratio);


            // topView and coverImage get the same width and height so they cover the same area;
            // infoLayout gets only its width and keeps its layout height.
            ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
            layoutParams.width = coverWidth;
            layoutParams.height = height;
            topView.setLayoutParams(layoutParams);

            layoutParams = coverImage.getLayoutParams();
            layoutParams.width = coverWidth;
            layoutParams.height = height;
            coverImage.setLayoutParams(layoutParams);

            layoutParams = infoLayout.getLayoutParams();
            layoutParams.width = infoWidth;
            infoLayout.setLayoutParams(layoutParams);

            //设置背景颜色
            UniversalDrawableFactory.createStateless()
                    .shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(R.color.color_4d_000), ResourceUtils.getColor(R.color.color_4d_000)).linearGradientOrientation(0)
                    .radius(DensityUtils.dp2px(8), 0, DensityUtils.dp2px(8), 0)
                    .asBackground(questionsNumText);
        }
    }
}
