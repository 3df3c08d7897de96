// Stand-in for the Getui push SDK's PushManager (an outside service, not rebuilt here).
// initialize records the context and a client id (made once and kept in preferences) and, as
// the SDK does, hands that id to the app's receiver as a broadcast with action 10002.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private Context context;
	private String clientId;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		this.context = context.getApplicationContext();
		SharedPreferences sp = this.context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
		clientId = sp.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("clientid", clientId).commit();
		}
		Intent intent = new Intent("com.igexin.sdk.action." + this.context.getPackageName());
		intent.setPackage(this.context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", clientId);
		this.context.sendBroadcast(intent);
	}
}
