package com.pelnodex.drunkenleprachaun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * A dialog that asks for a line of text: OK hands the text to onOkClicked, Cancel just closes it.
 */
public abstract class PromptDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener
{
    /**
     * The one text field, placed as the dialog's custom view.
     */
    private final EditText mInput;

    public PromptDialog(Context context, String title, String message)
    {
        super(context);
        setTitle(title);
        setMessage(message);
        mInput = new EditText(context);
        setView(mInput);
        // OK comes to onClick below; Cancel has no listener, so it only closes the dialog.
        setPositiveButton(android.R.string.ok, this);
        setNegativeButton(android.R.string.cancel, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Only the OK button has this listener, so which is not checked; onOkClicked's answer does
        // not keep the dialog open.
        onOkClicked(mInput.getText().toString());
    }

    /**
     * Takes the text entered; returns whether it was taken.
     */
    public abstract boolean onOkClicked(String value);
}
