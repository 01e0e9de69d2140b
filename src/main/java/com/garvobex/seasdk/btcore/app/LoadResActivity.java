/*
 * A centered text view shows progress tips while the launcher works on the event bus. onCreate
 * either posts a permission request or goes straight to loadRes. onSdkEvent answers only
 * CHECK_PERMISSIONS_RES for this activity. loadRes either starts the game or posts
 * OBB_DOWNLOAD_START. onObbEvent shows tips and, once the download is finished, starts the game or
 * just closes. Every way out passes through onDestroy, which closes the OBB dialog and connection
 * and unregisters.
 */
package com.garvobex.seasdk.btcore.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.belravel.sdk.obblib.ObbHandler;
import com.belravel.sdk.obblib.ObbManager;
import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.LifecycleEventType;
import com.garvobex.seasdk.btcore.common.event.LifecycleEvent;
import com.garvobex.seasdk.btcore.common.event.SdkCheckPermisionEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.obb.ObbEvent;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BtFileUtil;
import com.garvobex.seasdk.btcore.common.util.permission.BTPermissionChecker;

import java.util.Map;

/**
 * The launcher: asks for the forced permissions, then gets the OBB ready when meta-data
 * btObbSwitch is on and the current OBB is not unzipped yet, then starts the activity of meta-data
 * gameMainActivity. Subscribes as UbEventBusIndex says.
 */
public class LoadResActivity extends Activity {
    private TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipsView = new TextView(this);
        tipsView.setGravity(Gravity.CENTER);
        setContentView(tipsView);
        // registerImmediate subscribes at once, whether or not initEventListener has run, so the
        // permission answer is not missed; onDestroy undoes it.
        SdkEventManager.registerImmediate(this);
        String[] forced = BTPermissionChecker.getInstance().getPermissionForceAgrees();
        // With no forced permissions the request is skipped and loading starts at once.
        if (forced.length > 0) {
            SdkEventManager.postEvent(new SdkCheckPermisionEvent.Builder(EventType.CHECK_PERMISSIONS_REQ)
                    .activity(this).permissions(forced).build());
        } else {
            loadRes();
        }
    }

    public void onSdkEvent(SdkEvent event) {
        if (event.getEventType() != EventType.CHECK_PERMISSIONS_RES) {
            return;
        }
        SdkCheckPermisionEvent result = (SdkCheckPermisionEvent) event;
        // Answers meant for another activity are dropped. When assertResults rejects the results,
        // nothing further happens and the screen stays on its tips.
        if (result.getActivity() == this && BTPermissionChecker.getInstance().assertResults(result.getPermissions(), result.getResults())) {
            loadRes();
        }
    }

    public void onObbEvent(ObbEvent event) {
        if (event.getObbEventType() != ObbEvent.ObbEventType.OBB_PROGRESSUPDATE) {
            return;
        }
        // A progress update without tips leaves the shown text as it was.
        Object tips = event.getData().get("tips");
        if (tips != null) {
            tipsView.setText(String.valueOf(tips));
        }
        // Boolean.TRUE.equals treats a missing or non-Boolean "finished" value as not finished.
        if (Boolean.TRUE.equals(event.getData().get("finished"))) {
            // The FLAG_EXITAPP flag read from the config file chooses closing the launcher over
            // starting the game.
            if (BtFileUtil.readBooleanConfigFromFile(this, "FLAG_EXITAPP")) {
                finish();
            } else {
                startGame();
            }
        }
    }

    private void loadRes() {
        // parseBoolean is true only for "true" in any case, so a missing switch or a value such as
        // "yes" starts the game at once. For example, btObbSwitch "TRUE" with the flag for the
        // current OBB file unset posts the download.
        if (!Boolean.parseBoolean(BTResourceUtil.getApplicationMetaData("btObbSwitch"))
                || BtFileUtil.readBooleanConfigFromFile(this, ObbManager.getObbFileName(this))) {
            startGame();
            return;
        }
        Map<String, Object> data = new ArrayMap<>();
        // The handler receives the same intent that startGame would use.
        data.put("launchIntent", gameIntent());
        // btObbSize is read as an int and widened, so the map entry is a Long.
        data.put("obbSize", (long) BTResourceUtil.getApplicationIntMetaData("btObbSize"));
        SdkEventManager.postEvent(new ObbEvent.Builder().context(this).data(data)
                .obbEventType(ObbEvent.ObbEventType.OBB_DOWNLOAD_START).build());
    }

    private Intent gameIntent() {
        // The class named by gameMainActivity is looked up in this app's package.
        return new Intent().setClassName(this, BTResourceUtil.getApplicationMetaData("gameMainActivity"));
    }

    private void startGame() {
        // finish after starting removes the launcher from the back stack.
        startActivity(gameIntent());
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result as a lifecycle event; SdkEventManager.onLifecycleEvent passes it on
        // to BTPermissionChecker.
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onRequestPermissionsResult)
                .activity(this).requestCode(requestCode).permissions(permissions).grantResults(grantResults).build());
    }

    /**
     * Back from the Wi-Fi settings (or any other screen) while the download is paused: it goes on.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (ObbHandler.getInstance().isPaused()) {
            obbEvent(ObbEvent.ObbEventType.OBB_DOWNLOAD_CONTINUE);
        }
    }

    private void obbEvent(ObbEvent.ObbEventType type) {
        SdkEventManager.postEvent(new ObbEvent.Builder().context(this).obbEventType(type).build());
    }

    @Override
    protected void onDestroy() {
        // Both posts happen while this activity is still subscribed and before super.onDestroy.
        obbEvent(ObbEvent.ObbEventType.OBB_CLOSEDIALOG);
        obbEvent(ObbEvent.ObbEventType.OBB_DISCONNECT);
        SdkEventManager.unregister(this);
        super.onDestroy();
    }
}
