package com.ellalor.marketingmanager.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ellalor.marketingmanager.interfaces.AlertDialogSelectionListener;

/**
 * Message and confirmation dialogs. The framework's AlertDialog is used because plain Activities
 * (LoginActivity, SplashScreen) show them too. alertDialog is the one shown last.
 */
public class MMAlertDialog {

    public static boolean isAlertDialogShown;
    public static AlertDialog alertDialog;

    /**
     * Static because callers show the dialog through the static method and then set the listener
     * on a new instance; the OK of the confirmation shown last calls it.
     */
    private static AlertDialogSelectionListener listener;

    public void setListener(AlertDialogSelectionListener alertDialogSelectionListener) {
        listener = alertDialogSelectionListener;
    }

    /**
     * A message with an OK button that only closes it.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        show(new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null));
    }

    /**
     * A question with OK, which calls the listener's alertDialogCallback, and Cancel, which only
     * closes it.
     */
    public static void showAlertDialogWithCallback(Context context, String title, String message) {
        show(new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.alertDialogCallback();
                        }
                    }
                })
                .setNegativeButton("Cancel", null));
    }

    private static void show(AlertDialog.Builder builder) {
        try {
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isAlertDialogShown = false;
                }
            });
            alertDialog.show();
            isAlertDialogShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
