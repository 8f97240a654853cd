/*
 * Shows a dismissible dialog with a title and a message whose web addresses and email addresses
 * become tappable links. newInstance stores both strings in the arguments, and onCreateDialog
 * reads them back from there, so the dialog can be rebuilt when the fragment is recreated. onStart
 * turns on link handling in the message view once the dialog exists, and the OK button dismisses
 * the fragment.
 */
package es.elbelix.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import es.elbelix.android.R;

public class MessageFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String TAG = "messageFragmentTag";

    private static final String ARG_TITLE = "dialogTitle";
    private static final String ARG_MESSAGE = "dialogMessage";


    public static MessageFragment newInstance(String title, String message) {

        MessageFragment dialog = new MessageFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE);
        String message = args.getString(ARG_MESSAGE);

        // Linkify adds URL spans for web and email addresses to the message text.
        SpannableString spannableMessage= new SpannableString(message);
        Linkify.addLinks(spannableMessage, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(spannableMessage)
                .setPositiveButton(android.R.string.ok, this)
                .setCancelable(true)
                .create();

        // Touching outside the dialog also closes it, as does back, since it is cancelable.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The message view is only looked up after super.onStart has shown the dialog, because
        // that is when the view exists.
        TextView textView = getDialog().findViewById(android.R.id.message);
        if (textView != null) {
            // Without this movement method the links are drawn but tapping them does nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLinkTextColor(getResources().getColor(R.color.my_primary));
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OK dismisses through the fragment so that the fragment is removed together with its
        // dialog.
        dismiss();
    }

}
