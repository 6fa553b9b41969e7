/*
 * builder() must run first: it inflates the layout, finds the title, message and button views, and
 * creates the Dialog. Any setter called before it throws NullPointerException, because those
 * fields are still null. setTitle and the button setters make their views visible; views never set
 * keep whatever visibility the layout gives them. Each button runs its listener and then closes
 * the dialog.
 */
package com.prinolix.qrcode.anhui.tongling.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;

/**
 * The app's own chainable dialog: new AlertDialog(context).builder() then title, message and one
 * or two buttons; either button closes the dialog after its listener (which may be null) runs.
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // Inflated with a null root, so the layout's root params are ignored until setContentView
        // places it in the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        txt_title = view.findViewById(R.id.txt_title);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);
        // The dialog takes its look from the AlertDialogStyle theme.
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    /**
     * With false, the back key no longer closes the dialog, and only its buttons do.
     */
    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        return button(btn_pos, text, listener);
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        return button(btn_neg, text, listener);
    }

    /**
     * Calling the same setter again replaces both the text and the listener on that button.
     */
    private AlertDialog button(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // dismiss runs after the listener, so the listener sees the dialog still showing.
                // It also runs when the listener is null.
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
