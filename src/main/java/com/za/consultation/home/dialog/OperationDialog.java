/*
 * Shows a dialog with two publishing choices, an issue or a poll, plus a close button. Each choice
 * dismisses the dialog, opens the matching publish screen through Navigator and reports its own
 * statistics event. The dialog is opened through onAction from the OverallCallback caller, which
 * reports the choose event and then calls show. initView wires the three click handlers, and each
 * is wired only if its view is found in operation_dialog. The source given to the constructor is
 * passed on only to the issue screen.
 */
package com.za.consultation.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.widget.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class OperationDialog extends BaseDialog implements OverallCallback {

    /**
     * Passed unchanged to Navigator.toPublishIssue; the poll handler does not use it.
     */
    private String source;

    public OperationDialog(Context context, String source) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(source, "source");
        this.source = source;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.operation_dialog;
    }

    @Override
    protected void initView() {
        ImageView ivClose = findViewById(R.id.iv_close);
        // A view missing from the layout is skipped, so that control simply gets no click handler.
        if (ivClose != null) {
            ViewClickKt.clickWithTrigger(ivClose, new Function1<View, Unit>() {

                // invoke adapts the Kotlin Function1 callback that clickWithTrigger takes to a
                // plain onClick method, returning Unit as the Kotlin signature requires.
                @Override
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    dismiss();
                }
            });
        }

        TextView tvIssues = findViewById(R.id.tv_publish_issues);
        if (tvIssues != null) {
            ViewClickKt.clickWithTrigger(tvIssues, new Function1<View, Unit>() {

                @Override
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Here the dialog closes before navigating, while the poll handler below
                    // navigates and reports first and dismisses last.
                    dismiss();
                    Navigator.toPublishIssue("", source);
                    StatisticsReporter.reportAskChooseQuestionButton();
                }
            });
        }

        TextView tvPoll = findViewById(R.id.tv_publish_poll);
        if (tvPoll != null) {
            ViewClickKt.clickWithTrigger(tvPoll, new Function1<View, Unit>() {

                @Override
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Navigator.toPublishPoll();
                    StatisticsReporter.reportAskChooseVoteButton();
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onAction() {
        // The choose event is reported on every onAction call, before the dialog becomes visible.
        StatisticsReporter.reportAskChoose();
        show();
    }

}
