/*
 * Confirmation dialog with a "don't show again" checkbox whose state is stored under a per-dialog
 * preference key. setDialogView reads the key and inflates the checkbox, onResume confirms at once
 * when the stored flag is set, and each confirmation writes the checkbox state back.
 */
package com.privitor.android.util;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;

public class DontShowConfirmationDialog extends ConfirmationDialog {
	protected static final String ARG_DONT_SHOW = "dontShow";
	
	private CheckBox mDontShowCheckbox;
	private String mDontShowKey;
	
	public static DontShowConfirmationDialog newInstance(String titulo, String mensaje, String dontShowKey) {
		Bundle args = ConfirmationDialog.getArgs(titulo, mensaje);
		args.putString(ARG_DONT_SHOW, dontShowKey);
		DontShowConfirmationDialog dialog = new DontShowConfirmationDialog();
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Relies on setDialogView having already set the key and the checkbox; when the flag is
		// stored, the box is ticked so that the confirmation writes true again.
		if (!dialogShouldShow()) {
			mDontShowCheckbox.setChecked(true);
			onUserConfirmation();
		}
	}

	@Override
	protected void setDialogView(AlertDialog.Builder builder) {
		mDontShowKey = this.getArguments().getString(ARG_DONT_SHOW);
		View customView = this.getActivity().getLayoutInflater().inflate(R.layout.dont_show_again_dialog, null);
        mDontShowCheckbox = customView.findViewById(R.id.check_no_mostrar);
        builder.setView(customView);
	}
	
	@Override
	protected void onUserConfirmation() {
		// An unchecked box stores false, so the dialog shows again next time.
		AppHelper.getInstance(getActivity()).saveBooleanToSharedPreferences(mDontShowKey, mDontShowCheckbox.isChecked());
		super.onUserConfirmation();
	}
	
	private boolean dialogShouldShow() {
        return !AppHelper.getInstance(getActivity()).getBooleanFromSharedPreferences(mDontShowKey);
	}
}
