/*
 * Shows an OK and cancel alert whose title and message are read from the fragment arguments, and
 * reports a confirmation to whoever hosts it. newInstance packs both texts with getArgs.
 * onCreateDialog reads them back, lets a subclass add a view through setDialogView, and wires OK
 * to onUserConfirmation. That method looks for a listener in the parent fragment first and then in
 * the activity.
 */
package com.privitor.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Diálogo de confirmación con título y mensaje. Al aceptar avisa, con el tag con el que se mostró,
 * al fragment padre o, si no lo hay, a la actividad que lo mostró.
 */
public class ConfirmationDialog extends DialogFragment {

	protected static final String ARG_TITULO = "titulo";
	protected static final String ARG_MENSAJE = "mensaje";

	public interface ConfirmationDialogListener {
		void onConfirmation(String tag);
	}

	public static ConfirmationDialog newInstance(String titulo, String mensaje) {
		ConfirmationDialog dialog = new ConfirmationDialog();
		dialog.setArguments(getArgs(titulo, mensaje));
		return dialog;
	}

	/**
	 * Public so that a subclass can build its own arguments under the same two keys.
	 */
	public static Bundle getArgs(String titulo, String mensaje) {
		Bundle args = new Bundle();
		args.putString(ARG_TITULO, titulo);
		args.putString(ARG_MENSAJE, mensaje);
		return args;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// getArguments must be non-null here, so an instance created without newInstance or
		// setArguments fails on this line.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString(ARG_TITULO))
				.setMessage(getArguments().getString(ARG_MENSAJE))
				.setPositiveButton(android.R.string.ok, (dialog, which) -> onUserConfirmation())
				.setNegativeButton(android.R.string.cancel, null);
		// Runs after the buttons are set and before create, so an override can put a custom view
		// on the same builder.
		setDialogView(builder);
		return builder.create();
	}

	protected void setDialogView(AlertDialog.Builder builder) {
	}

	protected void onUserConfirmation() {
		// If a parent fragment exists but does not implement the listener, the activity is not
		// tried and nothing is notified.
		Object listener = getParentFragment() != null ? getParentFragment() : getActivity();
		if (listener instanceof ConfirmationDialogListener) {
			((ConfirmationDialogListener) listener).onConfirmation(getTag());
		}
		// Dismisses even after the host has saved its state, where a plain dismiss could throw.
		dismissAllowingStateLoss();
	}
}
