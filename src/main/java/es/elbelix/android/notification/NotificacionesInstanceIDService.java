package es.elbelix.android.notification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import es.elbelix.android.AppHelper;

public class NotificacionesInstanceIDService extends FirebaseInstanceIdService {
	
	// Servicio que captura la creacion y cambios en el token en Firebase
	@Override
	public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

		// This runs on the first token and on every change, so the server always gets the latest
		// one.
		AppHelper.getInstance(this).refreshPendingTokenOnServer(refreshedToken);
	}
	
}
