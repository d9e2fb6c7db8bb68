package com.zenvaro.xxl.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asks the system for permissions and remembers, per action, those still awaiting an answer.
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;

    private final Map<PermissionsResultAction, Set<String>> pending = new LinkedHashMap<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * Asks for the permissions not yet granted. When none is missing, action hears onGranted at
     * once.
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pending.put(action, new HashSet<>(missing));
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Answers the pending actions: onDenied for the first denied permission of an action, or
     * onGranted once all of its permissions are granted. An answered action is forgotten.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        for (PermissionsResultAction action : new ArrayList<>(pending.keySet())) {
            Set<String> waiting = pending.get(action);
            String denied = null;
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (!waiting.contains(permissions[i])) {
                    continue;
                }
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    waiting.remove(permissions[i]);
                } else if (denied == null) {
                    denied = permissions[i];
                }
            }
            if (denied != null) {
                pending.remove(action);
                action.onDenied(denied);
            } else if (waiting.isEmpty()) {
                pending.remove(action);
                action.onGranted();
            }
        }
    }
}
