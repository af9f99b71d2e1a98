/*
 * Non-cancelable dialog that shows a caller-supplied layout, wires a title and OK/Cancel text
 * views found inside it, and reports the outcome through a DialogSelectionListener. The
 * constructor only stores its arguments; the view lookups and click handlers are set up in
 * onCreate, which runs when the dialog is first shown. Both buttons dismiss the dialog before
 * notifying, and the OK path reports the selection type given at construction.
 */
package com.ellalor.marketingmanager.customviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.interfaces.DialogSelectionListener;

public class MMDialogWithCustomView extends Dialog {
    private MMTextView custom_dialog_title;
    private MMTextView custom_dialog_ok_text_view;
    private MMTextView custom_dialog_cancel_text_view;
    private String title;
    private String okButtonTitle;
    private View contentView;
    private Context context;
    private DialogSelectionListener listener;
    private Constants.SelectionType selectionType;

    public MMDialogWithCustomView(Context context, DialogSelectionListener dialogSelectionListener, Constants.SelectionType selectionType, String title, String okButtonTitle,
                                  View view) {
        super(context, R.style.DialogWithListViewStyle);
        this.context = context;
        this.listener = dialogSelectionListener;
        this.selectionType = selectionType;
        this.title = title;
        this.okButtonTitle = okButtonTitle;
        this.contentView = view;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The passed view must contain views with the custom_dialog_title, cancel and ok ids; a
        // missing one throws inside the try below, is printed, and leaves the later handlers
        // unset.
        setContentView(contentView);

        try {
            // With cancel disabled, back presses and outside taps do nothing, so the two buttons
            // are the only way to close.
            setCancelable(false);
            custom_dialog_title = (MMTextView) contentView.findViewById(R.id.custom_dialog_title);
            custom_dialog_cancel_text_view = (MMTextView) contentView.findViewById(R.id.custom_dialog_cancel_text_view);
            custom_dialog_ok_text_view = (MMTextView) contentView.findViewById(R.id.custom_dialog_ok_text_view);
            custom_dialog_title.setText(title);
            custom_dialog_cancel_text_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Only the monthly-leads year picker reports a cancel, mapped to its CANCEL
                    // counterpart; every other type closes silently.
                    if (selectionType == Constants.SelectionType.MONTHLY_LEADS_REPORT_YEAR_SELECTION_IN_FILTERS_SCREEN) {
                        if (listener != null) {
                            listener.dialogSelectionCallback(Constants.SelectionType.MONTHLY_LEADS_REPORT_YEAR_SELECTION_CANCEL_IN_FILTERS_SCREEN);
                        }
                    }
                }
            });
            // An empty title keeps whatever OK text the layout defines.
            if (!okButtonTitle.isEmpty()) {
                custom_dialog_ok_text_view.setText(okButtonTitle);
            }
            custom_dialog_ok_text_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    setOkButtonClicked();

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so the OK action can also be triggered from code; forwards the stored selection type
     * and does nothing when no listener was given.
     */
    public void setOkButtonClicked() {
        if (listener != null) {
            listener.dialogSelectionCallback(selectionType);
        }
    }
}
